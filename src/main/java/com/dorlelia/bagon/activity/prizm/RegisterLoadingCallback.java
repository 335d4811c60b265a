package com.dorlelia.bagon.activity.prizm;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

/**
 * First step of registration: on success refreshes the cloud service, then loads the hub data
 * (password state) before the nickname check.
 */
final class RegisterLoadingCallback
		extends
			Task {
	final RegisterLoadingActivity activity;
	/**
	 * Set once authentication is asked for, so the error that may follow does not show a second
	 * screen.
	 */
	boolean authRequired = false;

	RegisterLoadingCallback(RegisterLoadingActivity activity,
			TaskManager taskManager, Object tag) {
		super(taskManager, tag);
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		activity.cloudService.update();
		activity.device.getCoordinator(new RegisterLoadingNickCallback(this,
				activity.requestHelper));
	}

	@Override
	public final void onCancel() {
		RegisterLoadingActivity.showInfoMessage(activity);
		authRequired = true;
	}

	@Override
	public final void onError(String error) {
		// Errors after an auth prompt or after the activity finished are dropped; otherwise the
		// timeout is cancelled first.
		if (!authRequired && !activity.finished) {
			activity.timeoutHandler.removeMessages(100);
			RegisterLoadingActivity.showRegisterError(activity, error);
			activity.busy = false;
		}
	}
}
