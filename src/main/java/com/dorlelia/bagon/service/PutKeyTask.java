package com.dorlelia.bagon.service;

/** package */ final class PutKeyTask extends ApiCommand {

	final HubService hub;
	
	PutKeyTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		// args[0] is the key String and args[1] the Task that gets any error.
		hub.connection.reportVersion((String) args[0], (Task) args[1]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[1], status);
	}
	
}
