package com.dorlelia.haf.startup;

/**
 * Delivers a failure code by calling onError on the handler thread.
 */
final class CallbackProgress implements Runnable {
	final Callback callback;
	private int code;

	public CallbackProgress(Callback callback, int code) {
		this.callback = callback;
		this.code = code;
	}

	@Override
	public void run() {
		callback.onError(code);
	}
}
