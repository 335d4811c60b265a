/*
 * Runnable that calls showReauth on the given search-adding activity each time it is run.
 */
package com.dorlelia.bagon.activity.ipcam;

final class SearchAddingRefreshRunnable implements Runnable {
	SearchAddingRefreshRunnable(RequestIpSearchCamAddingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		activity.showReauth();
	}

	final RequestIpSearchCamAddingActivity activity;
}
