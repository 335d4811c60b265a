package com.dorlelia.haf;

import java.net.InetSocketAddress;

import com.dorlelia.haf.cloud.ServerInfo;
import com.dorlelia.haf.cloud.SocketConnector;

final class ConnectionListener extends SocketConnector {
	final StartupCallback parent;

	ConnectionListener(StartupCallback startup) {
		super();
		parent = startup;
	}

	@Override
	public final void doConnect(InetSocketAddress addr, ServerInfo server) {
		this.parent.parent.service.setConnectionState(ConnectionState.CONNECTED);
	}

	@Override
	public final void doReset() {
		this.parent.parent.service.setConnectionState(ConnectionState.DISCONNECTED);
	}
}
