/*
 * Runnable posted to the helper's handler so that onSetupDone runs on that handler's thread.
 */
package com.dorlelia.bagon.util;

final class NotifySetupDone implements Runnable {
	final SetupListener listener;

	NotifySetupDone(SetupListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.onSetupDone();
	}
}
