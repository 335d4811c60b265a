/*
 * Second step of the nickname change, run when the hub data reload finishes: a hub whose name and
 * email pass isValid and that has a location goes on to the screen named by the launch intent's
 * "to" extra, otherwise the invalid nick view shows.
 */
package com.dorlelia.bagon.activity.prizm;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class RequestNickChangeNickCallback
		extends
			Task {
	final RequestNickChangeCallback parent;
	/**
	 * Set by onCancel so an error reported after a cancel does not overwrite the nick saved view
	 * with the nick error.
	 */
	private boolean authRequired = false;

	RequestNickChangeNickCallback(RequestNickChangeCallback parent,
			TaskManager taskManager, Object tag) {
		super(taskManager, tag);
		this.parent = parent;
	}

	@Override
	public final void onComplete() {
		if (RequestNickChangeActivity.isValid(parent.activity.device.getName())
				&& RequestNickChangeActivity.isValid(parent.activity.device.getEmail())
				&& parent.activity.device.getLocation() != null) {
			String to = parent.activity.intent.getStringExtra("to");
			// Only "prizmlist" opens the hub list; any other value goes to the top screen.
			if (to.equals("prizmlist"))
				parent.activity.openPrizmList();
			else
				RequestNickChangeActivity.goToTopScreen(parent.activity);
		} else
			RequestNickChangeActivity.showInvalidNick(parent.activity);
		// hideLoading runs whichever branch was taken.
		RequestNickChangeActivity.hideLoading(parent.activity);
	}

	@Override
	public final void onCancel() {
		parent.activity.handler.removeMessages(100);
		authRequired = true;
		RequestNickChangeActivity.showNickSaved(parent.activity);
	}

	@Override
	public final void onError(String error) {
		if (!authRequired) {
			RequestNickChangeActivity.showNickError(parent.activity);
		}
	}
}
