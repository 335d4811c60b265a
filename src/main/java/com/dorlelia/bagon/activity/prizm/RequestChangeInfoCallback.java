/*
 * Result callback for the info change request: success calls relogin, cancel switches the screen
 * to the authentication-required state after starting reauthentication, and error logs and shows
 * the request failure.
 */
package com.dorlelia.bagon.activity.prizm;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class RequestChangeInfoCallback
		extends
			Task {
	final RequestChangeInfoLoadingActivity activity;

	RequestChangeInfoCallback(RequestChangeInfoLoadingActivity activity,
			TaskManager taskManager, Object tag) {
		super(taskManager, tag);
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		RequestChangeInfoLoadingActivity.relogin(activity);
	}

	@Override
	public final void onCancel() {
		Log.e("RequestChangeInfoLoadingActivity",
				"changeStates AuthRequired");
		// Removing pending message 100 keeps a later timeout message from firing on this screen.
		activity.timeoutHandler
				.removeMessages(100);
		RequestChangeInfoLoadingActivity.startReauth(activity);
		// From here waiting is false, the progress bar is hidden and the action button is shown on
		// a dark background.
		activity.waiting = false;
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.messageText.setText(ResourceIds.StringIds.AUTH_REQUIRED);
		activity.actionButton.setVisibility(View.VISIBLE);
		activity.rootLayout.setBackgroundColor(Color
				.parseColor("#2d2d2d"));
	}

	@Override
	public final void onError(String error) {
		Log.e("RequestChangeInfoLoadingActivity",
				"changeStates error : " + error);
		RequestChangeInfoLoadingActivity.showRequestFailure(activity);
	}
}
