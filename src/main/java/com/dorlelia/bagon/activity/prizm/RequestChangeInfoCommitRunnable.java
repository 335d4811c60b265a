package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.dorlelia.bagon.service.Task;

/**
 * Reloads the hub's data and shows success at once without waiting for the result; does
 * nothing without a device.
 */
final class RequestChangeInfoCommitRunnable
		implements
			Runnable {
	final RequestChangeInfoLoadingActivity activity;

	RequestChangeInfoCommitRunnable(RequestChangeInfoLoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.device != null) {
			activity.device.getCoordinator(new Task(activity.requestHelper, activity.device));
			activity.rootLayout.setBackgroundColor(Color
					.parseColor("#2d2d2d"));
			RequestChangeInfoLoadingActivity.showChangeInfoSuccess(activity);
			// RESULT_OK tells the caller the change was submitted, with the values it sent.
			activity.setResult(Activity.RESULT_OK, activity.launchIntent);
			activity.contentLayout.setVisibility(View.INVISIBLE);
			activity.titlebar.setVisibility(View.VISIBLE);
			activity.actionButton.setVisibility(View.GONE);
			activity.waiting = false;
		}
	}
}
