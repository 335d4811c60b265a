package com.dorlelia.bagon.activity.prizm;

import android.view.View;

/**
 * Starts a passcode reset for the activity's hub.
 */
final class ResetPasscodeClickListener implements View.OnClickListener {
	final ResetPasscodeActivity activity;

	ResetPasscodeClickListener(ResetPasscodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ResetPasscodeActivity.finishScreen(activity);
	}
}
