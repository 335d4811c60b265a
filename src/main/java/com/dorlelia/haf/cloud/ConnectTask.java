/*
 * Runnable posted by SocketConnector.connect that calls doConnect on the connector's handler
 * thread.
 */
package com.dorlelia.haf.cloud;

import com.dorlelia.haf.startup.BaseTask;

import java.net.InetSocketAddress;

final class ConnectTask extends BaseTask {

	@Override
	public final void run() {
		// args must be in the order connect posts them: the address first, then the server info.
		owner.doConnect((InetSocketAddress) args[0], (ServerInfo) args[1]);
	}

	final SocketConnector owner;

	ConnectTask(SocketConnector owner, Object... args) {
		super(args);
		this.owner = owner;
	}
}
