/*
 * Gathers small static helpers for toasts, the network check, the server's error code, a busy
 * alert, e-mail checks and sharing text.
 */
package com.evrafen.imagetovideoconverter.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.widget.Toast;

public class Utils {

	public static boolean getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The same toast, posted to the main thread so that background threads may call it.
	 */
	public static void showtoast(final Context context, final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showToast(context, message);
			}
		});
	}

	/**
	 * True when the server's error_code says no error.
	 */
	public static boolean checkerrorcode(String error_code) {
		// Calling equals on the literal means a null code gives false rather than an exception;
		// "0" gives true and "1" gives false.
		return "0".equals(error_code);
	}

	public static void serverbusyalert(Context context) {
		// A null listener on OK means the button only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage("Server is busy, please try again later")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static boolean validEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void share(Context context, String subject, String text, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Wraps the send intent in a chooser so the user picks the app, with title as the
		// chooser's heading.
		context.startActivity(Intent.createChooser(intent, title));
	}
}
