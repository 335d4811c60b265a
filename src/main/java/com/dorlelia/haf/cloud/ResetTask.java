/*
 * Runnable posted by SocketConnector.reset that calls doReset on the connector's handler thread.
 */
package com.dorlelia.haf.cloud;

final class ResetTask implements Runnable {

	@Override
	public final void run() {
		owner.doReset();
	}

	final SocketConnector owner;

	ResetTask(SocketConnector owner) {
		this.owner = owner;
	}
}
