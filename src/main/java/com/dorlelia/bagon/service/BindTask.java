package com.dorlelia.bagon.service;

final class BindTask extends ApiCommand {
	
	final HubService hub;
	
	BindTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		// args[0] is the component id and args[1] the Task.
		hub.connection.toggle((String) args[0], (Task) args[1]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[1], status);
	}

}
