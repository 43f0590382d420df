/*
 * Posts a Video Convert Successfully notification for any broadcast it receives and resets
 * MainActivity's static flags, so the recent-video list is fetched again the next time
 * MainActivity is created or resumed. Tapping the notification opens MainActivity.
 */
package com.evrafen.imagetovideoconverter;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class MyWebRequestReceiver extends BroadcastReceiver {

	Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.e("------------------", ">>>>>>>>>>>START");
		mContext = context;

		generateNotification(mContext, "Video Convert Successfully");
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void generateNotification(Context context, String message) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);

		MainActivity.isCheckrecent = true;
		MainActivity.isCheckStatus = false;

		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// set intent so it does not start a new activity

		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setContentIntent(intent);
		builder.setOngoing(false);
		builder.setAutoCancel(true);
		builder.setNumber(100);
		builder.setSmallIcon(R.drawable.appicon);

		Notification notification = builder.build();

		// The fixed id 1 makes each new notification replace the previous one instead of stacking,
		// and auto-cancel removes it once tapped.
		notificationManager.notify(1, notification);
	}


}
