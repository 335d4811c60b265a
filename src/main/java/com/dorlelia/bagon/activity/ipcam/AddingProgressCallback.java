/*
 * Task callback that calls showCompleted on the adding activity for every outcome (complete,
 * cancel or error), so the screen ends the same way however the task finishes.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class AddingProgressCallback extends Task {
	AddingProgressCallback(RequestIpCamAddingActivity activity, TaskManager manager)
	{
		super(manager, null);
		this.activity = activity;
	}
	
	@Override
	public final void onComplete()
	{
		RequestIpCamAddingActivity.showCompleted(activity);
	}
	
	@Override
	public final void onCancel()
	{
		RequestIpCamAddingActivity.showCompleted(activity);
	}
	
	@Override
	public final void onError(String message)
	{
		// The error message is not passed on; errors look the same as success here.
		RequestIpCamAddingActivity.showCompleted(activity);
	}

	final RequestIpCamAddingActivity activity;
}
