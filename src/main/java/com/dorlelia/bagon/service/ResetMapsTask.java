package com.dorlelia.bagon.service;

import java.util.HashMap;

/** package */ final class ResetMapsTask extends ApiCommand {

	final HubService hub;
	
	ResetMapsTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	/**
	 * The maps are replaced before the connection reset, so new entries never land in the old
	 * maps.
	 */
	@Override
	protected final void onSuccess() {
		hub.devices = new HashMap<>();
		hub.accessories = new HashMap<>();
		hub.connection.getDevices((Task) args[0]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[0], status);		
	}
	
}
