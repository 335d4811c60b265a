/*
 * Second registration step, run when the hub data reload finishes: a hub without nickname goes to
 * the naming screen, one needing a password to the passcode reset, and any other reloads hub data
 * again for the final check.
 */
package com.dorlelia.bagon.activity.prizm;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class RegisterLoadingNickCallback
		extends
			Task {
	final RegisterLoadingCallback parent;

	RegisterLoadingNickCallback(RegisterLoadingCallback parent,
			TaskManager taskManager) {
		// No tag is needed; the device is reached through parent.activity.
		super(taskManager, (Object) null);
		this.parent = parent;
	}

	@Override
	public final void onComplete() {
		if (parent.activity.device.getNickname().isEmpty()) {
			Log.e(parent.activity.logTag,
					"no nickname resetPW :" + parent.activity.device.isPasswordRequired());
			RegisterLoadingActivity.startPrizmManagerName(parent.activity);
		} else if (parent.activity.device.isPasswordRequired()) {
			RegisterLoadingActivity.startPasscodeReset(parent.activity);
		} else {
			parent.activity.device.getCoordinator(new RegisterLoadingPasscodeCallback(
					this, parent.activity.requestHelper, parent.activity.device));
		}
	}
}
