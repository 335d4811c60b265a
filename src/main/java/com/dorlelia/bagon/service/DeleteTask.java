package com.dorlelia.bagon.service;

/**
 * Sends the queued push token update for the Task in args[0]; statuses are reported to it.
 */
final class DeleteTask extends ApiCommand {
	
	final HubService hub;
	
	DeleteTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.updatePushToken(hub.config.getEmail(), (Task) args[0]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[0], status);
	}

}
