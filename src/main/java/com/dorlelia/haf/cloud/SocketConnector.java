package com.dorlelia.haf.cloud;

import android.os.Handler;

import java.net.InetSocketAddress;

/**
 * Subclasses implement the work; connect and reset only queue it on the creating thread.
 */
public abstract class SocketConnector {

	private Handler handler = new Handler();

	public abstract void doConnect(InetSocketAddress address,
			ServerInfo server);

	public abstract void doReset();

	// both calls are delivered on the thread that created this connector
	public final void connect(InetSocketAddress address, ServerInfo server) {
		handler.post(new ConnectTask(this, address, server));
	}

	public final void reset() {
		handler.post(new ResetTask(this));
	}
}
