package com.dorlelia.bagon.service;

/**
 * Passes args through to the base command; args[0] must be the Task that is released on success
 * and gets any error status.
 */
final class ReleaseTask extends ApiCommand {

	final HubService hub;

	ReleaseTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.probeCamera((Task) args[0]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[0], status);
	}
	
}
