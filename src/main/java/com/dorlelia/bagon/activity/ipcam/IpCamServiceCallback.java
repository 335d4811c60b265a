/*
 * Task built on the given TaskManager with a null second argument. On completion it calls
 * IpCamActivity.onTaskComplete, while its error callback takes no action on the activity.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class IpCamServiceCallback extends Task {
	final IpCamActivity activity;

	IpCamServiceCallback(IpCamActivity activity, TaskManager tm) {
		super(tm, null);
		this.activity = activity;
	}
	
	@Override
	public final void onError(String errType) {
		String tag = activity.tag;
	}

	@Override
	public final void onComplete() {
		String tag = activity.tag;
		activity.onTaskComplete();
	}
}
