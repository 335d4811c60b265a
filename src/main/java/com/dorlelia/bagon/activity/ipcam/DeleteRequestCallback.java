/*
 * Task callback for the delete request. Every outcome first removes the pending timeoutRunnable.
 * Success always sets timedOut and clears the in-progress state. Cancel and error do this only
 * while timedOut is unset, then show a failure or unavailable message. DeletePostRunnable also
 * sets timedOut, so whichever of timeout and callback runs first decides what the user sees.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class DeleteRequestCallback extends Task{
	DeleteRequestCallback(RequestIpCamDeleteActivity activity, TaskManager manager)
	{
		super(manager, null);
		this.activity = activity;
	}
	
	@Override
	public final void onComplete()
	{
		String logTag = activity.logTag;
		// Removing the timeout first stops DeletePostRunnable from firing after the request has
		// ended.
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		RequestIpCamDeleteActivity.markTimedOut(activity);
		RequestIpCamDeleteActivity.clearInProgress(activity);
	}
	
	@Override
	public final void onCancel()
	{
		String logTag = activity.logTag;
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		if (!activity.timedOut)
		{
			RequestIpCamDeleteActivity.markTimedOut(activity);
			RequestIpCamDeleteActivity.clearInProgress(activity);
			RequestIpCamDeleteActivity.showDeleteFailed(activity);
		}
	}
	
	@Override
	public final void onError(String message)
	{
		String logTag = activity.logTag;
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		if (!activity.timedOut)
		{
			RequestIpCamDeleteActivity.markTimedOut(activity);
			RequestIpCamDeleteActivity.clearInProgress(activity);
			// On error, cleanup runs and then showUnavailable is called.
			activity.showUnavailable();
		}
	}
	
	final RequestIpCamDeleteActivity activity;
}
