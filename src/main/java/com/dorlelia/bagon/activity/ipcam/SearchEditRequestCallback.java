/*
 * Task callback for the search edit request. Cancel and error remove the pending timeoutRunnable
 * and, only while cameraFound is unset, set it, stop searching and show an error.
 * SearchEditPostRunnable sets the same flag, so whichever of timeout and callback runs first
 * decides what the user sees.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SearchEditRequestCallback extends Task {
	SearchEditRequestCallback(RequestIpSearchCamEditActivity activity, TaskManager manager)
	{
		super(manager, null);
		this.activity = activity;
	}
	
	@Override
	public final void onComplete()
	{
		// Completion reads the log tag and changes no flag or handler state.
		String logTag = activity.logTag;
	}
	
	@Override
	public final void onCancel()
	{
		String logTag = activity.logTag;
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		// A cancel after the timeout has run shows nothing more.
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
		// Once cameraFound is set, errors only remove the timeout; otherwise showComponentNotFound runs
		// last.
		if (!activity.cameraFound)
		{
			RequestIpSearchCamEditActivity.markCameraFound(activity);
			RequestIpSearchCamEditActivity.stopSearching(activity);
			activity.showComponentNotFound();
		}
	}

	final RequestIpSearchCamEditActivity activity;
}
