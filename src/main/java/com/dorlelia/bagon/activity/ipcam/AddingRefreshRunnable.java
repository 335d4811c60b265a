package com.dorlelia.bagon.activity.ipcam;

final class AddingRefreshRunnable implements Runnable {
	AddingRefreshRunnable(RequestIpCamAddingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// Re-shows the authentication prompt.
		activity.showReauth();
	}

	final RequestIpCamAddingActivity activity;
}
