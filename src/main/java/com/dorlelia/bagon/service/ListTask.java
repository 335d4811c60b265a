package com.dorlelia.bagon.service;

/**
 * Issues a getIpcams call for the Task in args[0] once the command succeeds.
 */
final class ListTask extends ApiCommand {
	
	final HubService hub;
	
	ListTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.getIpcams((Task) args[0]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[0], status);
	}

}
