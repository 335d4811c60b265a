package com.dorlelia.bagon.activity.prizm;

import android.view.View;

/**
 * Title bar close button: finishes the screen through finishScreen, which stops the countdown first.
 */
final class ResetPasscodeCloseClickListener implements View.OnClickListener {
	final ResetPasscodeActivity activity;

	ResetPasscodeCloseClickListener(ResetPasscodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ResetPasscodeActivity.finishScreen(activity);
	}
}
