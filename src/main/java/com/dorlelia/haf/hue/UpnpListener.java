package com.dorlelia.haf.hue;

import android.os.Handler;

/**
 * Listener for UPnP search callback. Device found callback from this listener is
 * invoked once per each device.
 *
 */
public abstract class UpnpListener {
	/**
	 * Both notifications are posted here, so callbacks run on this handler's thread.
	 */
	private Handler handler;

	public UpnpListener(Handler handler) {
		this.handler = handler;
	}

	public final void notifyFinished() {
		handler.post(new UpnpFinishedRunnable(this));
	}

	/**
	 * The id and raw search reply are passed on but only the description reaches onFound.
	 */
	public final void notifyFound(String id, String searchResponse, String locationResponse) {
		handler.post(new UpnpFoundRunnable(this, id, searchResponse, locationResponse));
	}

	/**
	 * Notifies when discovery has been finished.
	 */
	public abstract void onFinished();

	/**
	 * Notifies when a device is discovered.
	 * @param location the description fetched from the device's LOCATION URL, or null
	 */
	public abstract void onFound(String location);
}
