/*
 * Task callback for a retried inclusion request. Cancelling releases the wake lock and sets done,
 * so later errors are ignored.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class InclusionRetryCallback extends Task {
	InclusionRetryCallback(InclusionActivity activity, TaskManager taskManager, Object obj) {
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
		// An error that comes before a cancel shows its text and switches the screen back to the
		// waiting view.
		if (!done) {
			activity.statusText.setText(error);
			activity.showWaitingView();
		}
	}
}
