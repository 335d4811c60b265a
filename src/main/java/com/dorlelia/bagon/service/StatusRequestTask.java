package com.dorlelia.bagon.service;

/**
 * Queued status request: once a ready token exists it asks for the hub's channel details for the
 * Task in args[0]; statuses are reported to it.
 */
final class StatusRequestTask extends ApiCommand {

	final HubService hub;

	StatusRequestTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.getChannelUpdateOnly((Task) args[0]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[0], status);
	}
}
