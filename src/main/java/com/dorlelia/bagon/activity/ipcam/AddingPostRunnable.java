package com.dorlelia.bagon.activity.ipcam;

final class AddingPostRunnable implements Runnable {
	AddingPostRunnable(RequestIpCamAddingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// Runs both activity steps in this order when posted.
		RequestIpCamAddingActivity.access$2600(activity);
		RequestIpCamAddingActivity.access$2700(activity);
	}

	final RequestIpCamAddingActivity activity;
}
