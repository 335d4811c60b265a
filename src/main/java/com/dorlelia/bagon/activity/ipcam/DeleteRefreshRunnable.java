package com.dorlelia.bagon.activity.ipcam;

final class DeleteRefreshRunnable implements Runnable {
	DeleteRefreshRunnable(RequestIpCamDeleteActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// Re-shows the authentication prompt.
		activity.showReauth();
	}

	final RequestIpCamDeleteActivity activity;
}
