/*
 * Cloud connection listener that ModuleStartupCallback adds after a successful startup, mapping
 * connect and reset events to CONNECTED and DISCONNECTED on the service's state.
 */
package com.dorlelia.bagon.portable;

import java.net.InetSocketAddress;

import com.dorlelia.haf.ConnectionState;
import com.dorlelia.haf.cloud.ServerInfo;
import com.dorlelia.haf.cloud.SocketConnector;

final class ConnectionStateCallback extends SocketConnector {
	final ModuleStartupCallback parent;
	
	ConnectionStateCallback(ModuleStartupCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void doConnect(InetSocketAddress remoteIfcAddr, ServerInfo info) {
		// parent.parent is the PortableServiceStartupCallback, whose service field holds the
		// service being updated.
		parent.parent.service.updateHafState(ConnectionState.CONNECTED);
	}

	@Override
	public void doReset() {
		parent.parent.service.updateHafState(ConnectionState.DISCONNECTED);
	}
}
