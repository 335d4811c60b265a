package com.dorlelia.bagon.service;

/** package */ final class DeleteByKeyTask extends ApiCommand {

	final HubService hub;
	
	/**
	 * args[0] is the key String and args[1] the Task that receives the result or error.
	 */
	DeleteByKeyTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.getConnectionLog((String) args[0], (Task) args[1]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[1], status);
	}
	
}
