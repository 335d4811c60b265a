/*
 * Task callback that handles outcomes the same way as SearchEditRequestCallback. Cancel and error
 * remove the timeoutRunnable and, while cameraFound is unset, set it, stop searching and show a
 * request-error or component-not-found message.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SearchEditRequestRetryCallback extends Task {
	SearchEditRequestRetryCallback(RequestIpSearchCamEditActivity activity, TaskManager manager)
	{
		super(manager, null);
		this.activity = activity;
	}
	
	@Override
	public final void onComplete()
	{
		// Completion only reads the log tag.
		String logTag = activity.logTag;
	}
	
	@Override
	public final void onCancel()
	{
		String logTag = activity.logTag;
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		if (!activity.cameraFound)
		{
			RequestIpSearchCamEditActivity.markCameraFound(activity);
			RequestIpSearchCamEditActivity.stopSearching(activity);
			RequestIpSearchCamEditActivity.showRequestError(activity);
		}
	}
	
	@Override
	public final void onError(String message)
	{
		String logTag = activity.logTag;
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		if (!activity.cameraFound)
		{
			RequestIpSearchCamEditActivity.markCameraFound(activity);
			RequestIpSearchCamEditActivity.stopSearching(activity);
			activity.showComponentNotFound();
		}
	}

	final RequestIpSearchCamEditActivity activity;
}
