/*
 * Runnable that passes the listener's responseCode to onSetupFinished. The code is read when the
 * runnable runs, not when it is posted.
 */
package com.dorlelia.bagon.util;

final class NotifySetupFailed implements Runnable {
	final SetupListener listener;

	NotifySetupFailed(SetupListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.onSetupFinished(this.listener.responseCode);
	}
}
