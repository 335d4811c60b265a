/*
 * Runnable that calls the stored callback's onFailure when a handler runs it.
 */
package com.dorlelia.haf.hue;

/**
 * Notify failure
 *
 */
final class AuthFailureTask implements Runnable {
	final AuthCallback callback;

	AuthFailureTask(AuthCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.callback.onFailure();
	}

}
