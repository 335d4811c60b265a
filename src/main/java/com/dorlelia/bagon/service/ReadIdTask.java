package com.dorlelia.bagon.service;

final class ReadIdTask extends ApiCommand {

	final HubService hub;
	
	ReadIdTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		// The id comes from the hub config at the moment of sending, not when the command was
		// queued.
		hub.connection.changePassword((String) args[0], (Task) args[1]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[0], status);
	}
	
}
