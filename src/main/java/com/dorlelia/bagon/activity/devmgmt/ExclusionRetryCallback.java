/*
 * Task callback for a retried exclusion request. Cancelling releases the wake lock and sets done,
 * which silences later errors.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class ExclusionRetryCallback extends Task {
	ExclusionRetryCallback(ExclusionActivity activity, TaskManager taskManager, Object obj) {
		super(taskManager, obj);
		done = false;
		this.activity = activity;
	}

	final ExclusionActivity activity;
	private boolean done;

	@Override
	public final void onComplete() {
	}

	@Override
	public final void onCancel() {
		activity.releaseWakeLock();
		done = true;
	}

	@Override
	public final void onError(String error) {
		// An error that comes before a cancel puts its text in the status view and starts
		// exclusion again.
		if (!done) {
			activity.statusText.setText(error);
			activity.restartExclusion();
		}
	}
}
