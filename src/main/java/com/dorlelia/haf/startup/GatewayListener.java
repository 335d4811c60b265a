package com.dorlelia.haf.startup;

/**
 * Told by the gateway about events its owner acts on; each does nothing unless overridden.
 */
public abstract class GatewayListener {
	// the module shut down (hardware failure)
	public void onShutdown() {
	}

	public void onLocationChanged() {
	}

	// a newer software version may be out
	public void onNewVersion() {
	}

	// the data store could not be built
	public void onDataStoreFailed() {
	}
}
