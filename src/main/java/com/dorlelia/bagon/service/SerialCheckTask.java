package com.dorlelia.bagon.service;

/**
 * Queued serial check: the server lookup for the hub's serial has found its server, which is all
 * the check asks, so the Task in args[0] completes; a failed lookup reports its status to it.
 */
final class SerialCheckTask extends ApiCommand {

	SerialCheckTask(HubService hub, Object[] args) {
		super(hub, args);
	}

	@Override
	protected final void onSuccess() {
		((Task) args[0]).complete();
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[0], status);
	}
}
