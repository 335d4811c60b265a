/*
 * Runnable for the search edit screen that sets cameraFound through markCameraFound and then shows
 * the request-failed message.
 */
package com.dorlelia.bagon.activity.ipcam;

final class SearchEditPostRunnable implements Runnable {
	SearchEditPostRunnable(RequestIpSearchCamEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		RequestIpSearchCamEditActivity.markCameraFound(activity);
		RequestIpSearchCamEditActivity.showRequestFailed(activity);
	}

	final RequestIpSearchCamEditActivity activity;
}
