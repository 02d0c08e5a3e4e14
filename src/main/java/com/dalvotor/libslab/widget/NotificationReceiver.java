/*
 * Broadcast receiver that builds and posts a notification from the intent's icon, title and text
 * extras. It adds the default sound and auto-cancel, and opens the app's launch activity on tap.
 */
package com.dalvotor.libslab.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @ClassName: NotificationReceiver
 * @Description:接收ONotification.startAt的闹钟，发出通知。点击通知打开应用
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(intent.getIntExtra(ONotification.EXTRA_ICON, android.R.drawable.ic_popup_reminder))
				.setContentTitle(intent.getStringExtra(ONotification.EXTRA_TITLE))
				.setContentText(intent.getStringExtra(ONotification.EXTRA_TEXT))
				.setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Request code 0 and flags 0: every notification reuses the same PendingIntent slot for
		// the launch intent.
		builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, 0));
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is the current second, so two alarms in the same second replace one another,
		// while later ones stack.
		manager.notify((int) (System.currentTimeMillis() / 1000), builder.build());
	}
}
