package com.dorlelia.bagon.activity.setting;

import android.view.View;

/**
 * Handles the first push alert option.
 */
final class PushAlertOptionOneListener implements View.OnClickListener
{
	PushAlertOptionOneListener(PushAlertActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// This step runs before updateApplyButton, so updateApplyButton sees its effect.
		activity.selectVibrate();
		PushAlertActivity.updateApplyButton(activity);
	}
	
	final PushAlertActivity activity;
}
