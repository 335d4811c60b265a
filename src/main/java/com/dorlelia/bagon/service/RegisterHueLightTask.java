package com.dorlelia.bagon.service;

/**
 * Puts the given DeviceInfo through the connection once the command succeeds; other statuses are
 * reported to the callback.
 */
final class RegisterHueLightTask extends ApiCommand {
	
	final HubService hub;
	final DeviceInfo info;
	final Task callback;
	
	RegisterHueLightTask(HubService hub, DeviceInfo info, Task callback) {
		super(hub, null);
		this.hub = hub;
		this.info = info;
		this.callback = callback;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.registerHueLight(info, callback);
	}

	@Override
	protected final void onStatus(int status) {
		reportError(callback, status);
	}

}
