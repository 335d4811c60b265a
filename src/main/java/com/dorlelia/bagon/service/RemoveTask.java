package com.dorlelia.bagon.service;

/**
 * Runs getHueLights on success; any status goes to the same callback as an error.
 */
final class RemoveTask extends ApiCommand {
	
	final HubService hub;
	final Task callback;
	
	RemoveTask(HubService hub, Task callback) {
		super(hub, null);
		this.hub = hub;
		this.callback = callback;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.getHueLights(callback);
	}

	@Override
	protected final void onStatus(int status) {
		reportError(callback, status);
	}

}
