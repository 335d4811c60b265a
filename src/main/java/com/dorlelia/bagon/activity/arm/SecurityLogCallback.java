/*
 * Handles the security log request: on success it hides the overlay layout and passes the received
 * JSON to appendLogs; on error it logs the message and hides the overlay.
 */
package com.dorlelia.bagon.activity.arm;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.JsonPayloadRequest;
import com.dorlelia.bagon.service.TaskManager;

final class SecurityLogCallback extends JsonPayloadRequest {

	final SecurityLogActivity activity;

	SecurityLogCallback(SecurityLogActivity activity, TaskManager taskManager) {
		super(taskManager);
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		this.activity.overlayLayout.setVisibility(View.GONE);
		
		SecurityLogActivity.appendLogs(this.activity, getJson());
	}

	@Override
	public final void onError(String error) {
		Log.e(this.activity.logTag, "log Error :"+error);
		this.activity.overlayLayout.setVisibility(View.GONE);
	}

}
