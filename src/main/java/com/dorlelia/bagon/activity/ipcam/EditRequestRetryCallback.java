/*
 * Task callback that handles outcomes the same way as EditRequestCallback. Cancel and error remove
 * the timeoutRunnable, and only while busy is unset do they set it, clear the in-progress state
 * and show an edit-failed or unavailable message.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class EditRequestRetryCallback extends Task {
	EditRequestRetryCallback(RequestIpCamEditActivity activity, TaskManager manager)
	{
		super(manager, null);
		this.activity = activity;
	}
	
	@Override
	public final void onComplete()
	{
		// Completion reads the log tag and changes no state.
		String logTag = activity.logTag;
	}
	
	@Override
	public final void onCancel()
	{
		String logTag = activity.logTag;
		activity.handler.removeCallbacks(activity.timeoutRunnable);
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
		if (!activity.busy)
		{
			RequestIpCamEditActivity.markBusy(activity);
			RequestIpCamEditActivity.clearInProgress(activity);
			activity.showUnavailable();
		}
	}	
	
	final RequestIpCamEditActivity activity;
}
