/*
 * Task callback for an inclusion request. Cancelling releases the activity's wake lock and marks
 * this callback done.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class InclusionCallback extends Task {
	
	InclusionCallback(InclusionActivity activity, TaskManager taskManager, Object obj) {
		super(taskManager, obj);
		done = false;
		this.activity = activity;
	}

	final InclusionActivity activity;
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
		// Before a cancel, an error shows its text and returns the screen to the waiting view;
		// after a cancel, errors are ignored.
		if (!done) {
			activity.statusText.setText(error);
			activity.showWaitingView();
		}
	}
}
