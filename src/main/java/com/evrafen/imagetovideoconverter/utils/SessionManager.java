/*
 * Stores the session as three strings in one private preferences file. createLoginSession writes
 * them, getUserDetails reads them back as a map, and clear erases the file.
 */
package com.evrafen.imagetovideoconverter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the logged-in user's details in SharedPreferences.
 */
public class SessionManager {

	private static final String PREF_NAME = "ImageToVideoSession";
	private static final String[] KEYS = { "email", "user_id", "verified_id" };

	private SharedPreferences pref;

	public SessionManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** The password is not kept on the phone: nothing reads it back. */
	public void createLoginSession(String email, String user_id, String verified_id, String password) {
		// commit writes at once, so a reader right after this call sees the session.
		pref.edit().putString("email", email).putString("user_id", user_id)
				.putString("verified_id", verified_id).commit();
	}

	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		for (String key : KEYS) {
			// An absent key maps to null, which is how SplashScreen tells that nobody is logged
			// in.
			user.put(key, pref.getString(key, null));
		}
		return user;
	}

	public void clear() {
		pref.edit().clear().commit();
	}
}
