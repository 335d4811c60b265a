/*
 * Task whose outcome drives the info-change screen. Completion runs the follow-up service task,
 * and an error logs and calls showRequestFailed. Cancellation stops the pending timeout and
 * returns to the content layout with the done message.
 */
package com.dorlelia.bagon.activity.setting;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class ChangeInfoLoadingTaskCallback extends Task
{

	ChangeInfoLoadingTaskCallback(RequestChangeInfoLoadingEditActivity activity, TaskManager taskmanager, Object obj)
	{
		super(taskmanager, obj);
		this.activity = activity;
	}

	@Override
	public final void onComplete()
	{
		String tmp = activity.logTag;
		RequestChangeInfoLoadingEditActivity.runServiceTask(activity);
	}

	@Override
	public final void onCancel()
	{
		String s = activity.logTag;
		// Removing queued code-100 messages keeps ChangeInfoProgressHandler from calling
		// showRequestFailed after this cancel has been handled.
		activity.timeoutHandler.removeMessages(100);
		activity.showContentLayout();
		activity.busy = false;
		// INVISIBLE, unlike GONE, keeps the progress bar's space in the layout.
		activity.progressBar.setVisibility(View.INVISIBLE);
		// This setText overload takes a string resource id and looks the text up itself.
		activity.statusText.setText(com.dorlelia.bagon.ResourceIds.StringIds.doneMessage);
		activity.cancelText.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onError(String s)
	{
		Log.e(activity.logTag, "error");
		RequestChangeInfoLoadingEditActivity.showRequestFailed(activity);
	}
	
	final RequestChangeInfoLoadingEditActivity activity;
}
