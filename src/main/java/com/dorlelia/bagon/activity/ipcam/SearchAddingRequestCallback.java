/*
 * Task callback for the search add request that sets the activity result and settles the race with
 * the timeout. Each outcome removes the pending timeoutRunnable. Success always sets
 * resultReceived and clears the in-progress state. Cancel and error do this only while
 * resultReceived is unset, then show an add-failed or add-error message. SearchAddingPostRunnable
 * sets the same flag, so only one of timeout and callback reports.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.app.Activity;

final class SearchAddingRequestCallback extends Task {
	SearchAddingRequestCallback(RequestIpSearchCamAddingActivity activity, TaskManager manager)
	{
		super(manager, null);
		this.activity = activity;
	}
	
	@Override
	public final void onComplete()
	{
		String logTag = activity.logTag;
		// RESULT_OK returns the activity's intent to whoever started it.
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		RequestIpSearchCamAddingActivity.markResultReceived(activity);
		RequestIpSearchCamAddingActivity.clearInProgress(activity);
	}
	
	@Override
	public final void onCancel()
	{
		String logTag = activity.logTag;
		activity.setResult(Activity.RESULT_CANCELED);
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		// Once the timeout has run, a cancel only records RESULT_CANCELED and removes the
		// callback.
		if (!activity.resultReceived)
		{
			RequestIpSearchCamAddingActivity.markResultReceived(activity);
			RequestIpSearchCamAddingActivity.clearInProgress(activity);
			RequestIpSearchCamAddingActivity.showAddFailed(activity);
		}
	}
	
	@Override
	public final void onError(String message)
	{
		String logTag = activity.logTag;
		activity.setResult(Activity.RESULT_CANCELED);
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		// Same guard as cancel: a late error after the timeout shows nothing.
		if (!activity.resultReceived)
		{
			RequestIpSearchCamAddingActivity.markResultReceived(activity);
			RequestIpSearchCamAddingActivity.clearInProgress(activity);
			RequestIpSearchCamAddingActivity.showAddError(activity);
		}
	}

	final RequestIpSearchCamAddingActivity activity;
}
