/*
 * Holds one video's name, path, id and image URI as plain strings, each stored and returned as
 * given with no checks or conversion.
 */
package com.evrafen.imagetovideoconverter.bean;

public class Videolist {

	private String name, path, video_id, imag_uri;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getImag_uri() {
		return imag_uri;
	}

	public void setImag_uri(String imag_uri) {
		this.imag_uri = imag_uri;
	}
}
