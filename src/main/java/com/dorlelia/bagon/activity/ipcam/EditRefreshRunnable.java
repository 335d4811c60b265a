package com.dorlelia.bagon.activity.ipcam;

final class EditRefreshRunnable implements Runnable {
	EditRefreshRunnable(RequestIpCamEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// Re-shows the authentication prompt.
		activity.showReauth();
	}

	final RequestIpCamEditActivity activity;
}
