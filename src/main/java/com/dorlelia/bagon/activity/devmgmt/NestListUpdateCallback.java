/*
 * Callback for a device update on the list screen: on success it saves the access token and its
 * expiry, as text, on the device and tells the activity; on failure it logs the error, hides the
 * loading overlay and asks for authorization again when the error contains the HTTP status 401.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class NestListUpdateCallback extends Task {
	final DeviceNestListActivity activity;
	
	NestListUpdateCallback(DeviceNestListActivity A, TaskManager M) {
		super(M, null);
		activity = A;
	}
	
	@Override
	protected final void onComplete() {
		String tag = activity.logTag;
		activity.device.setNestAuth(activity.accessToken.getToken(), "" + activity.accessToken.getExpiresIn(), new Task(activity.serviceConnector, null));
		activity.onNestUpdateComplete();
	}
	
	@Override
	protected final void onError(String error) {
		String tag = activity.logTag;
		Log.e(tag, "updateNestDevices failed with error: " + error);
		activity.loadingOverlay.setVisibility(View.GONE);
		if (error.contains("401"))
			activity.requestAuthorization();
	}
}
