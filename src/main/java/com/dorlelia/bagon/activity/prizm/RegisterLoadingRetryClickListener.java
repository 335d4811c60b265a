/*
 * Retry button: calls login again, marks the screen busy, clears the finished state and resets the
 * views to the in-progress look, where of the views it touches only the status text and progress
 * bar stay visible.
 */
package com.dorlelia.bagon.activity.prizm;

import android.graphics.Color;
import android.view.View;

final class RegisterLoadingRetryClickListener
		implements
			View.OnClickListener {
	final RegisterLoadingActivity activity;

	RegisterLoadingRetryClickListener(RegisterLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.login();
		activity.busy = true;
		RegisterLoadingActivity.clearFinished(activity);
		activity.statusText.setVisibility(View.VISIBLE);
		activity.detailText.setVisibility(View.GONE);
		activity.errorText.setVisibility(View.GONE);
		activity.invalidSerialText.setVisibility(View.GONE);
		activity.infoText.setVisibility(View.GONE);
		activity.doneText.setVisibility(View.GONE);
		// Alpha 0 makes the root background fully transparent.
		activity.rootLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.iconView.setVisibility(View.GONE);
		activity.retryButton.setVisibility(View.GONE);
		activity.titlebar.setVisibility(View.GONE);
	}

}
