package com.dorlelia.bagon.activity.ipcam;

final class DeletePostRunnable implements Runnable {
	DeletePostRunnable(RequestIpCamDeleteActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		// Runs both activity steps in this order when posted.
		RequestIpCamDeleteActivity.access$2600(activity);
		RequestIpCamDeleteActivity.access$2700(activity);
	}

	final RequestIpCamDeleteActivity activity;
}
