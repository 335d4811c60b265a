package com.dorlelia.bagon.service;

final class ThreeArgTask extends ApiCommand {
	
	final HubService hub;
	
	ThreeArgTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		// Two Strings then the Task in slot 2; the error path reads the same slot.
		hub.connection.setNestAuth((String) args[0], (String) args[1], (Task) args[2]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[2], status);
	}

}
