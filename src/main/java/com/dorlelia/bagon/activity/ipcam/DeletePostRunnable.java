/*
 * Runnable for the delete screen that sets timedOut through markTimedOut and then shows the
 * timeout message.
 */
package com.dorlelia.bagon.activity.ipcam;

final class DeletePostRunnable implements Runnable {
	DeletePostRunnable(RequestIpCamDeleteActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		RequestIpCamDeleteActivity.markTimedOut(activity);
		RequestIpCamDeleteActivity.showTimeout(activity);
	}

	final RequestIpCamDeleteActivity activity;
}
