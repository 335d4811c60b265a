package com.dorlelia.bagon.activity.ipcam;

final class IpCamSearchStartRunnable implements Runnable {

	/**
	 * Calls showServiceUnavailable; meant to be posted so it executes later on the handler's thread.
	 */
	public final void run() {

		activity.showServiceUnavailable();
	}

	IpCamSearchStartRunnable(IpCamSearchActivity activity) {

		this.activity = activity;
	}

	private final IpCamSearchActivity activity;
}
