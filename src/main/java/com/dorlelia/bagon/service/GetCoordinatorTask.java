package com.dorlelia.bagon.service;

/**
 * Issues getCoordinator for the Task in args[0]; any status is reported to that same Task.
 */
final class GetCoordinatorTask extends ApiCommand {
	
	final HubService hub;
	
	GetCoordinatorTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.getCoordinator((Task) args[0]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[0], status);
	}

}
