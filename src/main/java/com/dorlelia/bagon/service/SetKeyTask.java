package com.dorlelia.bagon.service;

final class SetKeyTask extends ApiCommand {

	final HubService hub;
	
	SetKeyTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		// args[0] is the key String and args[1] the Task that gets the result.
		hub.connection.updateNickname((String) args[0], (Task) args[1]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[1], status);
	}
	
}
