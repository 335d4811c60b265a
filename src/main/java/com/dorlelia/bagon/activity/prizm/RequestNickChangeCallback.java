/*
 * Result callback for the nickname update: success reloads the hub data and hands the result to
 * RequestNickChangeNickCallback, cancel clears pending message 100 and shows the nick saved view,
 * and error logs and shows the nick error.
 */
package com.dorlelia.bagon.activity.prizm;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class RequestNickChangeCallback
		extends
			Task {
	final RequestNickChangeActivity activity;

	RequestNickChangeCallback(RequestNickChangeActivity activity,
			TaskManager taskManager, Object tag) {
		super(taskManager, tag);
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		activity.device
				.getCoordinator(new RequestNickChangeNickCallback(this, activity.cloudCallback,
						activity.device));
	}

	@Override
	public final void onCancel() {
		activity.handler.removeMessages(100);
		RequestNickChangeActivity.showNickSaved(activity);
	}

	@Override
	public final void onError(String error) {
		Log.e(activity.tag, "updateNickName error / " + error);
		RequestNickChangeActivity.showNickError(activity);
	}
}
