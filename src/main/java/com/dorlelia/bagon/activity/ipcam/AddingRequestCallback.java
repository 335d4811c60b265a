/*
 * Task callback for the add request that sets the activity result and settles the race with the
 * activity's timeout. Every outcome first removes the pending timeoutRunnable. Success always sets
 * timedOut and clears the in-progress state. Cancel and error do this only while timedOut is
 * unset, then show a dismiss prompt, delayed for cancel. Because AddingPostRunnable also sets
 * timedOut, only one of timeout and callback shows a prompt.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.app.Activity;

final class AddingRequestCallback extends Task {
	AddingRequestCallback(RequestIpCamAddingActivity activity, TaskManager manager)
	{
		super(manager, null);
		this.activity = activity;
	}
	
	@Override
	public final void onComplete()
	{
		// RESULT_OK returns the activity's intent to whoever started it.
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		RequestIpCamAddingActivity.setTimedOut(activity);
		RequestIpCamAddingActivity.clearInProgress(activity);
	}
	
	@Override
	public final void onCancel()
	{
		activity.setResult(Activity.RESULT_CANCELED);
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		// If the timeout already ran, its submit prompt is shown and this branch is skipped.
		if (!activity.timedOut)
		{
			RequestIpCamAddingActivity.setTimedOut(activity);
			RequestIpCamAddingActivity.clearInProgress(activity);
			RequestIpCamAddingActivity.showDelayedDismissPrompt(activity);
		}
	}
	
	@Override
	public final void onError(String message)
	{
		activity.setResult(Activity.RESULT_CANCELED);
		activity.handler.removeCallbacks(activity.timeoutRunnable);
		if (!activity.timedOut)
		{
			RequestIpCamAddingActivity.setTimedOut(activity);
			RequestIpCamAddingActivity.clearInProgress(activity);
			RequestIpCamAddingActivity.showDismissPrompt(activity);
		}
	}

	final RequestIpCamAddingActivity activity;
}
