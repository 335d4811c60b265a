package com.dorlelia.bagon.portable;

import com.dorlelia.haf.ProbeState;
import com.dorlelia.haf.ServiceState;
import com.dorlelia.haf.startup.StatusListener;

/**
 * Status listener for the service: onStarted stops the service, and onStopped triggers a status
 * update.
 */
final class ServiceStopCallback extends StatusListener {
	final PortableServiceStartupCallback parent;
	
	ServiceStopCallback(PortableServiceStartupCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onStarted() {
		parent.service.setHafState(ServiceState.STOPPING);
		parent.service.setProbeState(ProbeState.NOT_PROBED);
		parent.service.stopController();
		parent.service.stopSelf();
	}

	@Override
	public void onError() {
	}

	@Override
	public void onStopped() {
		parent.service.handleStatusUpdate();
	}
}
