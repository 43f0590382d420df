/*
 * Builds every server endpoint by appending a path to BASE_URL, so changing that one constant
 * points all requests elsewhere.
 */
package com.evrafen.imagetovideoconverter.utils;

/**
 * The server's URLs, all on one base URL on this machine.
 */
public class Appconstant {

	/**
	 * Ends in a slash because each path below is appended without one of its own; for example,
	 * LOGIN is this base followed by login.
	 */
	public static final String BASE_URL = "http://localhost:8089/";

	public static final String LOGIN = BASE_URL + "login";
	public static final String REGISTER = BASE_URL + "register";
	public static final String FORGOTPASSWORD = BASE_URL + "forgot_password";
	public static final String PROFILE_INFO = BASE_URL + "profile_info";
	public static final String PROFILE_UPDATE = BASE_URL + "profile_update";
	public static final String CHANGEPASSWORD = BASE_URL + "change_password";
	public static final String VIDEOCONVERTURL = BASE_URL + "video_convert";
	public static final String VIDEO_LIST = BASE_URL + "video_list";
	public static final String RECENT_VIDEOS = BASE_URL + "recent_videos";
	public static final String DELETE_VIDEO = BASE_URL + "delete_video";
}
