package com.dorlelia.haf.startup;

/**
 * Delivers completion by calling onSuccess on the handler thread.
 */
final class CallbackDone implements Runnable {
	final Callback callback;

	CallbackDone(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.onSuccess();
	}
}
