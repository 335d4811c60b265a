/*
 * Runnable for the search-adding screen that sets resultReceived first and then shows the timeout
 * message, so later request callbacks skip their failure display.
 */
package com.dorlelia.bagon.activity.ipcam;

final class SearchAddingPostRunnable implements Runnable {
	SearchAddingPostRunnable(RequestIpSearchCamAddingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		RequestIpSearchCamAddingActivity.markResultReceived(activity);
		RequestIpSearchCamAddingActivity.showTimeout(activity);
	}

	final RequestIpSearchCamAddingActivity activity;
}
