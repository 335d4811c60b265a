package com.dorlelia.bagon.activity.ipcam;

final class SearchEditRefreshRunnable implements Runnable {
	SearchEditRefreshRunnable(RequestIpSearchCamEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// Re-shows the authentication prompt.
		activity.showReauth();
	}

	final RequestIpSearchCamEditActivity activity;
}
