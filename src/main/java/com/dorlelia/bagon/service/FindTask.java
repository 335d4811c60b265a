package com.dorlelia.bagon.service;

final class FindTask extends ApiCommand {
	
	final HubService hub;
	
	FindTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		// args[0] is the query String and args[1] the Task that gets the result.
		hub.connection.verifyPassword((String) args[0], (Task) args[1]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[1], status);
	}

}
