/*
 * Turns a tap on the widget's setting button into a launch of TopActivity, passing action "widget"
 * and the broadcast's serial; NEW_TASK is needed because a receiver has no activity task.
 */
package com.dorlelia.bagon.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlelia.bagon.TopActivity;

public class ShortcutWidgetSettingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent intentTopActivity = new Intent(context, TopActivity.class);
		intentTopActivity.putExtra("action", "widget");
		intentTopActivity.putExtra("serial", intent.getStringExtra("serial"));
		intentTopActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(intentTopActivity);
	}
}
