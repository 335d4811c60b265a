package com.dorlelia.bagon.service;

/**
 * Needs exactly seven args: five Strings, a Boolean and the Task in slot 6; a shorter array fails
 * on the cast.
 */
final class RegisterTask extends ApiCommand {
	
	final HubService hub;
	
	RegisterTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.setCoordinator((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (Boolean) args[5], (Task) args[6]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[6], status);
	}

}
