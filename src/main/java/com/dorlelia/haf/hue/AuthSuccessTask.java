/*
 * Runnable that hands the stored username to the callback's onSuccess when a handler runs it.
 */
package com.dorlelia.haf.hue;

/**
 * Notify success
 *
 */
final class AuthSuccessTask implements Runnable {
	final AuthCallback callback;
	final String value;

	AuthSuccessTask(AuthCallback callback, String value) {
		this.callback = callback;
		this.value = value;
	}

	@Override
	public final void run() {
		this.callback.onSuccess(this.value);
	}

}
