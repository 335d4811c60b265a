package com.dorlelia.bagon.service;

/**
 * Queued camera registration: args hold hostname, port, type, scheme, path, model, vendor, device
 * id, the need-auth flag and the Task, in registerIpcam's order.
 */
final class RegisterIpcamTask extends ApiCommand {

	final HubService hub;

	RegisterIpcamTask(HubService hub, Object[] args) {
		super(hub, args);
		this.hub = hub;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.registerIpcam((String) args[0], (String) args[1], (String) args[2], (String) args[3],
				(String) args[4], (String) args[5], (String) args[6], (String) args[7], (Boolean) args[8],
				(Task) args[9]);
	}

	@Override
	protected final void onStatus(int status) {
		reportError((Task) args[9], status);
	}
}
