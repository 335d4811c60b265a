/*
 * Final step of the registration chain, reached after RegisterLoadingCallback and
 * RegisterLoadingNickCallback; it reads the device through parent.parent.activity and either opens
 * the hub list or the name, description and location screen.
 */
package com.dorlelia.bagon.activity.prizm;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

/**
 * Last registration step: registration succeeds only when the name and email pass isNotEmpty
 * and a location exists.
 */
final class RegisterLoadingPasscodeCallback
		extends
			Task {
	final RegisterLoadingNickCallback parent;
	/**
	 * Set by onCancel so an error reported after a cancel does not replace the info message with
	 * the done message.
	 */
	private boolean authRequired = false;

	RegisterLoadingPasscodeCallback(RegisterLoadingNickCallback parent,
			TaskManager taskManager, Object tag) {
		super(taskManager, tag);
		this.parent = parent;
	}

	@Override
	public final void onComplete() {
		if (RegisterLoadingActivity.isNotEmpty(parent.parent.activity.device.getName()) &&
				RegisterLoadingActivity.isNotEmpty(parent.parent.activity.device.getEmail()) &&
				parent.parent.activity.device.getLocation() != null)
			RegisterLoadingActivity.startPrizmList(parent.parent.activity);
		else
			RegisterLoadingActivity.startNameDescLocation(parent.parent.activity);
		// stopWaiting runs after the next screen is started, whichever branch was taken.
		RegisterLoadingActivity.stopWaiting(parent.parent.activity);
	}

	@Override
	public final void onCancel() {
		RegisterLoadingActivity.showInfoMessage(parent.parent.activity);
		authRequired = true;
	}

	@Override
	public final void onError(String error) {
		if (!authRequired) {
			// Errors end in the done message rather than an error view.
			RegisterLoadingActivity.showDoneMessage(parent.parent.activity);
		}
	}
}
