/*
 * Task callback for the edit request. Cancel and error remove the pending timeoutRunnable and, if
 * busy is still unset, set it, clear the in-progress state and show a message. EditPostRunnable
 * sets the same flag, so only one of timeout and callback reports.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class EditRequestCallback extends Task {
	EditRequestCallback(RequestIpCamEditActivity activity, TaskManager manager)
	{
		super(manager, null);
		this.activity = activity;
	}
	
	@Override
	public final void onComplete()
	{
		// On completion only the log tag is read, and no flag or handler state changes.
		String logTag = activity.logTag;
	}
	
	@Override
	public final void onCancel()
	{
		String logTag = activity.logTag;
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		// A cancel after the timeout has run shows nothing more.
		if (!activity.busy)
		{
			RequestIpCamEditActivity.markBusy(activity);
			RequestIpCamEditActivity.clearInProgress(activity);
			RequestIpCamEditActivity.showEditFailed(activity);
		}
	}
	
	@Override
	public final void onError(String message)
	{
		String logTag = activity.logTag;
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		// While busy is set, errors skip cleanup; otherwise showUnavailable runs last.
		if (!activity.busy)
		{
			RequestIpCamEditActivity.markBusy(activity);
			RequestIpCamEditActivity.clearInProgress(activity);
			activity.showUnavailable();
		}
	}
	
	final RequestIpCamEditActivity activity;
}
