/*
 * Turns the reminder broadcast into a notification whose tap opens the mileage screen in a task of
 * its own. The notification id is 0 and the PendingIntent uses request code 0 with
 * FLAG_UPDATE_CURRENT. A second alarm therefore replaces the first notification and its extras
 * instead of adding another.
 */
package com.rentetec.changanapp.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rentetec.changanapp.R;
import com.rentetec.changanapp.activity.more.MileageCalcActivity;

/**
 * Receives the service reminder that MileageCalcActivity sets, and posts a notification that opens
 * that screen with "clear", so the reminder is cleared there.
 */
public class MileageAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent clearIntent = new Intent(context, MileageCalcActivity.class);
		clearIntent.putExtra("clear", true);
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		clearIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.logo)
				.setContentTitle(context.getString(R.string.string_mileagecalc_title))
				.setContentText(context.getString(R.string.mileagecalc_notify))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, notification);
	}
}
