package com.dorlelia.bagon.service;

/**
 * On success hands the connection's current cache to the hub along with the Task in args[0].
 */
final class CheckConfiguredTask extends ApiCommand {
	
	final HubService hub;
	
	CheckConfiguredTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		hub.connectCoordinator((Task) args[0], hub.connection.isConfigured());
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[0], status);
	}

}
