package com.dorlelia.bagon.service;

/**
 * Holds the flag and callback in fields instead of args, so it needs no casts and has no slot
 * order to keep.
 */
final class SetFlagTask extends ApiCommand {
	
	final HubService hub;
	final boolean flag;
	final Task callback;
	
	SetFlagTask(HubService hub, boolean flag, Task callback) {
		super(hub, null);
		this.hub = hub;
		this.flag = flag;
		this.callback = callback;
	}

	@Override
	protected final void onSuccess() {
		hub.connection.probeHue(flag, callback);
	}

	@Override
	protected final void onStatus(int status) {
		reportError(callback, status);
	}

}
