/*
 * Task callback for an exclusion request. Cancelling releases the activity's wake lock and marks
 * this callback done.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class ExclusionCallback extends Task {
	ExclusionCallback(ExclusionActivity activity, TaskManager taskManager, Object obj) {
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
		// Before a cancel, an error shows its text and restarts exclusion; after a cancel, errors
		// are ignored.
		if (!done) {
			activity.statusText.setText(error);
			activity.restartExclusion();
		}
	}
}
