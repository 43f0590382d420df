/*
 * Creates the shared MoreApps object, chooses the first real screen from the stored session, then
 * finishes so that Back does not return here.
 */
package com.evrafen.imagetovideoconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrafen.imagetovideoconverter.utils.SessionManager;

import moreapps.MoreApps;

/**
 * Launcher: opens MainActivity for a stored session, else Login.
 */
public class SplashScreen extends Activity {

	public static MoreApps moreapps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		moreapps = new MoreApps(getApplicationContext());
		// Only user_id is checked, and a missing key reads as null.
		if (new SessionManager(this).getUserDetails().get("user_id") != null) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			startActivity(new Intent(this, Login.class));
		}
		finish();
	}
}
