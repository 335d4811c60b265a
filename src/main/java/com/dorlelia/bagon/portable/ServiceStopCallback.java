/*
 * Status listener that PortableServiceStartupCallback installs on the controller. The controller's
 * stop() posts onShutdown, notifyUpdate posts onNewVersion, and the set_location command posts
 * onLocationChanged, so these methods run on the controller's handler thread.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.ProbeState;
import com.dorlelia.haf.ServiceState;
import com.dorlelia.haf.startup.GatewayListener;

/**
 * Status listener for the service: onShutdown stops the service, and onLocationChanged triggers a status
 * update.
 */
final class ServiceStopCallback extends GatewayListener {
	/**
	 * Reached through parent.service to update and stop the service.
	 */
	final PortableServiceStartupCallback parent;
	
	ServiceStopCallback(PortableServiceStartupCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onShutdown() {
		// The service and probe states are updated before the controller and service are stopped.
		parent.service.updateState(ServiceState.STOPPING);
		parent.service.updateProbeState(ProbeState.NOT_PROBED);
		parent.service.stopController();
		parent.service.stopSelf();
	}

	/**
	 * onNewVersion notices from notifyUpdate are ignored here.
	 */
	@Override
	public void onNewVersion() {
	}

	@Override
	public void onLocationChanged() {
		parent.service.notifyControllerStatus();
	}
}
