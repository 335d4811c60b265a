package com.dorlelia.bagon.activity.setting;

import android.view.View;

/**
 * Handles the second push alert option.
 */
final class PushAlertOptionTwoListener implements View.OnClickListener
{
	PushAlertOptionTwoListener(PushAlertActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// This step runs before updateApplyButton, so updateApplyButton sees its effect.
		activity.selectVibrateSound();
		PushAlertActivity.updateApplyButton(activity);
	}
	
	final PushAlertActivity activity;
}
