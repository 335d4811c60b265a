/*
 * Runs when the request finishes. It asks the device for the coordinator, shows the done state and
 * sets RESULT_OK for the caller. It then leaves the screen idle with retry shown.
 */
package com.dorlelia.bagon.activity.setting;

import com.dorlelia.bagon.service.Task;
import android.view.View;
import android.app.Activity;

final class ChangeInfoSubmitRunnable implements Runnable
{
	ChangeInfoSubmitRunnable(RequestChangeInfoLoadingEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		activity.device.getCoordinator(new Task(activity.serviceConnector, activity.device));
		RequestChangeInfoLoadingEditActivity.showRequestDone(activity);
		activity.setResult(Activity.RESULT_OK);
		activity.progressLayout.setVisibility(View.INVISIBLE);
		activity.retryText.setVisibility(View.VISIBLE);
		activity.cancelText.setVisibility(View.GONE);
		// Clearing busy last ends ChangeInfoProgressRunnable's loop at its next check.
		activity.busy = false;
	}
	
	final RequestChangeInfoLoadingEditActivity activity;
}
