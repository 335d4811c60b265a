package com.dorlelia.bagon.activity.setting;

import android.view.View;

/**
 * Handles the third push alert option.
 */
final class PushAlertOptionThreeListener implements android.view.View.OnClickListener
{
	PushAlertOptionThreeListener(PushAlertActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// This step runs before updateApplyButton, so updateApplyButton sees its effect.
		activity.selectOff();
		PushAlertActivity.updateApplyButton(activity);
	}
	
	final PushAlertActivity activity;
}
