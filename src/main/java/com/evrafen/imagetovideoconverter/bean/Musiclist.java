/*
 * Holds one audio track's display name, artist, duration, album and file path as plain strings,
 * each stored as given with no checks or conversion; the duration stays text rather than a number.
 */
package com.evrafen.imagetovideoconverter.bean;

public class Musiclist {

	private String DISPLAY_NAME, ARTIST, DURATION, ALBUM, DATA;

	public String getDISPLAY_NAME() {
		return DISPLAY_NAME;
	}

	public void setDISPLAY_NAME(String DISPLAY_NAME) {
		this.DISPLAY_NAME = DISPLAY_NAME;
	}

	public String getARTIST() {
		return ARTIST;
	}

	public void setARTIST(String ARTIST) {
		this.ARTIST = ARTIST;
	}

	public String getDURATION() {
		return DURATION;
	}

	public void setDURATION(String DURATION) {
		this.DURATION = DURATION;
	}

	public void setALBUM(String ALBUM) {
		this.ALBUM = ALBUM;
	}

	public String getDATA() {
		return DATA;
	}

	public void setDATA(String DATA) {
		this.DATA = DATA;
	}
}
