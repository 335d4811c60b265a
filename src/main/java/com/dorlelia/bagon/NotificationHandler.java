/*
 * Turns NotificationReceiver events into alerts, but only while the activity is resumed; each
 * method returns true when it acted and false otherwise. The low-battery and scene methods share
 * one path. Each cancels the previous notification with the same tag and id, builds a TopActivity
 * intent carrying the serial and an action, and reads the counter through
 * CloudClientActivity.readAndIncrementCounter. It then posts a notification whose wording depends
 * on that counter.
 */
package com.dorlelia.bagon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.Toast;

import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.service.NotificationReceiver;

final class NotificationHandler extends NotificationReceiver {
	final CloudClientActivity activity;

	NotificationHandler(CloudClientActivity parent) {
		super();
		this.activity = parent;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final boolean isBatteryBlocked(String battImgUri, String dev_id,
			String prizmName, long when) {
		boolean check = false;
		if (this.activity.isResumed) {
			check = true;

			NotificationManager nm = (NotificationManager) activity
					.getApplicationContext().getSystemService(
							Context.NOTIFICATION_SERVICE);

			// The serial is the tag and the id is fixed, so a new low-battery alert for a serial
			// replaces the last one instead of stacking.
			nm.cancel(battImgUri, 768);

			Intent intent = new Intent(this.activity.getApplicationContext(),
					TopActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("dev_id", dev_id);
			intent.putExtra("serial", battImgUri);
			int counter = CloudClientActivity.readAndIncrementCounter(this.activity
					.getApplicationContext());
			// A counter above 0 sends the tap to unchecked_noti and shows a count; otherwise the
			// tap opens the lowbatt action.
			if (counter > 0) {
				intent.putExtra("action", "unchecked_noti");
			} else {
				intent.putExtra("action", "lowbatt");
			}
			// The current time cast to int is the request code, so each post gets its own
			// PendingIntent rather than reusing one that holds older extras.
			PendingIntent pendingIntent = PendingIntent
					.getActivity(this.activity.getApplicationContext(),
							(int) System.currentTimeMillis(), intent,
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Notification notification = new Notification(DrawableIds.notificationIcon,
					this.activity.getResources().getString(StringIds.notificationTicker), when);
			// The shown count is counter + 1: with counter 2, the title reads "3 " followed by the
			// count suffix.
			if (counter > 0) {
				notification.setLatestEventInfo(
						this.activity.getApplicationContext(),
						(counter + 1)
								+ " "
								+ this.activity.getResources().getString(
										StringIds.notificationCountSuffix), this.activity
								.getResources().getString(StringIds.lowBatteryTitle)
								+ " : " + prizmName, pendingIntent);
			} else {
				notification
						.setLatestEventInfo(this.activity
								.getApplicationContext(), this.activity
								.getResources().getString(StringIds.lowBatteryTitle)
								+ " : " + prizmName, this.activity
								.getResources().getString(StringIds.lowBatteryMessage),
								pendingIntent);
			}
			// AUTO_CANCEL clears the notification when it is tapped; ONLY_ALERT_ONCE mutes sound
			// and vibration for updates to a notification that is still shown.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

			String pushAlert = this.activity.device
					.getAppSetting("push_alert");

			// Sound is added only when push_alert contains "vs"; vibration is set in every case.
			if (pushAlert.contains("vs")) {
				notification.sound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
			// As a vibration pattern, this waits 1000 ms, vibrates for 1000 ms, then stays off for
			// 1000 ms.
			notification.vibrate = new long[] { 1000, 1000, 1000 };
			nm.notify(battImgUri, 768,
					notification);
		}

		return (check);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final boolean isSceneBlocked(String battImgUri, String sceneName,
			String eventName, String logText, long when) {
		boolean check = false;
		if (this.activity.isResumed) {
			check = true;

			NotificationManager nm = (NotificationManager) activity
					.getApplicationContext().getSystemService(
							Context.NOTIFICATION_SERVICE);

			// Scene alerts use a different fixed id with the same serial tag, so they replace
			// earlier scene alerts without cancelling low-battery ones.
			nm.cancel(battImgUri, 512);

			Intent intent = new Intent(this.activity.getApplicationContext(),
					TopActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.putExtra("serial", battImgUri);
			int counter = CloudClientActivity.readAndIncrementCounter(this.activity
					.getApplicationContext());
			if (counter > 0) {
				intent.putExtra("action", "unchecked_noti");
			} else {
				// With a counter of 0, the tap opens the home action.
				intent.putExtra("action", "home");
			}

			PendingIntent pendingIntent = PendingIntent
					.getActivity(this.activity.getApplicationContext(),
							(int) System.currentTimeMillis(), intent,
							Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Notification notification = new Notification(DrawableIds.notificationIcon,
					this.activity.getApplicationContext().getResources()
							.getString(StringIds.notificationTicker), when);
			// The counted form puts "eventName - logText" in the body. A single alert instead puts
			// "sceneName - eventName" plus a suffix in the title, and logText in the body.
			if (counter > 0) {
				notification.setLatestEventInfo(
						this.activity.getApplicationContext(),
						(counter + 1)
								+ " "
								+ this.activity.getApplicationContext()
										.getResources()
										.getString(StringIds.notificationCountSuffix), eventName
								+ " - " + logText, pendingIntent);
			} else {
				notification.setLatestEventInfo(
						this.activity.getApplicationContext(), sceneName + " - "
								+ eventName
								+ this.activity.getApplicationContext()
										.getResources()
										.getString(StringIds.sceneNotificationSuffix), logText,
						pendingIntent);
			}
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

			String dorleliaAlert = this.activity.device
					.getAppSetting("push_alert");

			if (dorleliaAlert.contains("vs")) {
				notification.sound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
			notification.vibrate = new long[] { 1000, 1000, 1000 };
			nm.notify(battImgUri, 512,
					notification);
		}

		return (check);
	}

	@Override
	public final boolean isCodiAlertBlocked() {
		boolean check = false;
		if (this.activity.isResumed) {
			check = true;

			Toast.makeText(this.activity, "coordinator disconnected",
					Toast.LENGTH_SHORT).show();
		}

		return (check);
	}
}
