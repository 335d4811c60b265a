package com.dorlelia.bagon.service;

final class ReadIdTask extends ApiCommand {

	final HubService hub;
	
	ReadIdTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		// Queued while the connection was not ready; now changes the password as a direct call does.
		hub.connection.changePassword((String) args[0], (Task) args[1]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[1], status);
	}
	
}
