/*
 * Task callback that calls showAddDone on the search-adding activity for every outcome (complete,
 * cancel or error), so the screen ends the same way whatever happens.
 */
package com.dorlelia.bagon.activity.ipcam;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SearchAddingProgressCallback extends Task {
	SearchAddingProgressCallback(RequestIpSearchCamAddingActivity activity, TaskManager manager)
	{
		super(manager, null);
		this.activity = activity;
	}
	
	@Override
	public final void onComplete()
	{
		String logTag = activity.logTag;
		
		RequestIpSearchCamAddingActivity.showAddDone(activity);
	}
	
	@Override
	public final void onCancel()
	{
		String logTag = activity.logTag;
		RequestIpSearchCamAddingActivity.showAddDone(activity);
	}
	
	@Override
	public final void onError(String message)
	{
		// The error message is ignored, and errors are shown the same as success.
		String logTag = activity.logTag;
		RequestIpSearchCamAddingActivity.showAddDone(activity);
	}

	final RequestIpSearchCamAddingActivity activity;
}
