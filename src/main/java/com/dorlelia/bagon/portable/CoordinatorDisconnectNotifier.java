/*
 * Handles service events for PortableActivity, but only while that activity is resumed. A
 * coordinator alert becomes a short toast. A scene trigger becomes a system notification whose tap
 * reopens TopActivity with the home action and the trigger message as its serial. Both methods
 * return true when they have shown something and false when the activity is not resumed.
 */
package com.dorlelia.bagon.portable;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.service.NotificationReceiver;

final class CoordinatorDisconnectNotifier extends NotificationReceiver {
    final PortableActivity activity;

    CoordinatorDisconnectNotifier(PortableActivity portableActivity) {
        this.activity = portableActivity;
    }

    @Override
    public final boolean isCodiAlertBlocked() {
        if (this.activity.resumed) {
            Toast.makeText(this.activity, "coordinator disconnected", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public final boolean isSceneBlocked(String triggerMessage, String sceneName, String serverUrl, String dataString, long timestamp) {
        if (this.activity.resumed) {
            NotificationManager notificationManager = (NotificationManager) this.activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The trigger message is the notification tag, so any earlier notification for the
            // same trigger is cleared before the new one is posted.
            notificationManager.cancel(triggerMessage, 512);
            Intent intent = new Intent(this.activity.getApplicationContext(), TopActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("action", "home");
            intent.putExtra("serial", triggerMessage);
            // The request code is the current time cut to an int, so successive pending intents
            // get different codes, and FLAG_IMMUTABLE keeps the extras set above.
            PendingIntent contentIntent = PendingIntent.getActivity(this.activity.getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
            Notification noti = new Notification(ResourceIds.DrawableIds.notificationIcon, this.activity.getApplicationContext().getResources().getString(ResourceIds.StringIds.notificationTicker), timestamp);
            // The title joins the scene name, a dash, the server URL and a string-resource suffix,
            // and dataString becomes the body text.
            noti.setLatestEventInfo(this.activity.getApplicationContext(), sceneName + " - " + serverUrl + this.activity.getApplicationContext().getResources().getString(ResourceIds.StringIds.notificationTitleSuffix), dataString, contentIntent);
            noti.flags |= 16;
            noti.flags |= 8;
            // In Android's vibrate pattern the first value is the delay before vibrating, and
            // after that the values alternate between on and off times in milliseconds.
            noti.vibrate = new long[]{1000, 1000, 1000};
            notificationManager.notify(triggerMessage, 512, noti);
            return true;
        }
        return false;
    }
}
