/*
 * Task callback for an association-group update started from the group screen. It reaches that
 * screen through the click listener's activity field. It then either closes the screen with a
 * result or hides the progress overlay.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.app.Activity;

final class ApplyAssocGroupCallback extends Task {
	ApplyAssocGroupCallback(ApplyAssocGroupClickListener activity, TaskManager taskManager) {
		super(taskManager, null);
		this.activity = activity;
	}

	final ApplyAssocGroupClickListener activity;

	@Override
	protected final void onComplete() {
		// Sends launchIntent back with RESULT_OK before finishing, so the caller sees success.
		activity.activity.setResult(Activity.RESULT_OK, activity.activity.launchIntent);
		activity.activity.finish();
	}

	@Override
	protected final void onCancel() {
		// On cancel the screen stays open, shows its update-complete state and drops the overlay.
		activity.activity.showUpdateComplete();
		activity.activity.overlayLayout.setVisibility(View.GONE);
	}

	@Override
	protected final void onError(String error) {
		// Errors are only logged, and the overlay is hidden so the screen can be used again.
		Log.e(activity.activity.logTag, "apply Assoc group error : " + error);
		activity.activity.overlayLayout.setVisibility(View.GONE);
	}
}
