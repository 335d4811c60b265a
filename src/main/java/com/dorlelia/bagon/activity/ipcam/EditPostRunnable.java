/*
 * Runnable for the edit screen that sets busy through markBusy and then shows the timeout message.
 */
package com.dorlelia.bagon.activity.ipcam;

final class EditPostRunnable implements Runnable {
	EditPostRunnable(RequestIpCamEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		RequestIpCamEditActivity.markBusy(activity);
		RequestIpCamEditActivity.showTimeout(activity);
	}

	final RequestIpCamEditActivity activity;
}
