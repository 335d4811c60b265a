package com.dorlelia.bagon.service;

final class CleanupTask extends ApiCommand {

	final HubService hub;
	
	CleanupTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		// Consumes a camera log point for the Task in args[0]; statuses are reported to it.
		hub.connection.consumeCamLogPoint((Task) args[0]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[0], status);
	}
	
}
