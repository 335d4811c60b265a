/*
 * Saves the chosen push alert mode. With no device it just closes the screen. Otherwise it stores
 * "vs", "v" or "off" under push_alert, calls cloudService.update, records the value as saved and
 * returns RESULT_OK.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;
import android.app.Activity;

final class PushAlertSaveListener implements View.OnClickListener
{
	PushAlertSaveListener(PushAlertActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		if(activity.device == null)
		{
			activity.finish();
		} else
		{
			// A selectedValue that matches neither vibrateSoundValue nor vibrateValue is stored as
			// "off".
			if(activity.selectedValue == activity.vibrateSoundValue)
				activity.device.putAppSetting("push_alert", "vs");
			else
			if(activity.selectedValue == activity.vibrateValue)
				activity.device.putAppSetting("push_alert", "v");
			else
				activity.device.putAppSetting("push_alert", "off");
			activity.cloudService.update();
			activity.savedValue = activity.selectedValue;
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
	
	final PushAlertActivity activity;
}
