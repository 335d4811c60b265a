package com.dorlelia.bagon.service;

/**
 * Completes the callback when run, so completion happens on whatever thread posts this runnable.
 */
final class CallbackRunnable implements Runnable {
	
	final HubService hub;
	final Task callback;
	
	CallbackRunnable(HubService hub, Task callback) {
		this.hub = hub;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.complete();
	}

}
