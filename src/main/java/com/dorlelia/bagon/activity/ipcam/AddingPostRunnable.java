/*
 * Runnable for the adding screen that sets the timedOut flag first and then shows the submit
 * prompt, so a later request callback sees the flag and skips its own cleanup.
 */
package com.dorlelia.bagon.activity.ipcam;

final class AddingPostRunnable implements Runnable {
	AddingPostRunnable(RequestIpCamAddingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		RequestIpCamAddingActivity.setTimedOut(activity);
		RequestIpCamAddingActivity.showSubmitPrompt(activity);
	}

	final RequestIpCamAddingActivity activity;
}
