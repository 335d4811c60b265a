/*
 * Callbacks for a device connecting, disconnecting or reporting an error.
 */
package com.dorlelia.haf.startup;

public abstract class DeviceListener {
	public abstract void onConnect();

	public abstract void onDisconnect();

	public abstract void onError();
}
