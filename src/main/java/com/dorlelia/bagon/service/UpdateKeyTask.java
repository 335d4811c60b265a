package com.dorlelia.bagon.service;

/** package */ final class UpdateKeyTask extends ApiCommand {

	final HubService hub;
	
	/**
	 * args[0] is the key String and args[1] the Task that gets any error status.
	 */
	UpdateKeyTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.getAlarmLog((String) args[0], (Task) args[1]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[1], status);
	}
	
}
