/*
 * Task reporting the nickname request's outcome. Completion calls showRequestDone and an error
 * calls showRequestFailed. Cancellation drops the pending timeout, calls returnToSettings, then
 * finishes the activity.
 */
package com.dorlelia.bagon.activity.setting;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class NickChangeTaskCallback extends Task
{

	NickChangeTaskCallback(RequestNickChangeEditActivity activity, TaskManager taskmanager, Object obj)
	{
		super(taskmanager, obj);
		this.activity = activity;
	}

	@Override
	public final void onComplete()
	{
		String tmp = activity.logTag;
		RequestNickChangeEditActivity.showRequestDone(activity);
	}

	@Override
	public final void onCancel()
	{
		String s = activity.logTag;
		// Dropping queued code-100 messages stops NickChangeHandler from calling showRequestFailed
		// after this cancel.
		activity.timeoutHandler.removeMessages(100);
		RequestNickChangeEditActivity.returnToSettings(activity);
		// finish only schedules the activity's end, so the view updates below still run on the
		// live views.
		activity.finish();
		activity.busy = false;
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.statusText.setText(com.dorlelia.bagon.ResourceIds.StringIds.doneMessage);
		activity.cancelText.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onError(String s)
	{
		String s3 = activity.logTag;
		RequestNickChangeEditActivity.showRequestFailed(activity);
	}
	
	final RequestNickChangeEditActivity activity;
}
