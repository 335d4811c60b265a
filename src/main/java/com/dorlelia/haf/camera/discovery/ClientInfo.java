package com.dorlelia.haf.camera.discovery;

import java.net.InetAddress;

/**
 * A camera found by a driver's probe: its device id, where it answers, and its "Maker,Model" name.
 * Two finds of the same device id are the same camera.
 */
public final class ClientInfo {
	private final String uuid;
	private final InetAddress address;
	private final int port;
	private final String model;

	public ClientInfo(String uuid, InetAddress address, int port, String model) {
		this.uuid = uuid;
		this.address = address;
		this.port = port;
		this.model = model;
	}

	public final String getUuid() {
		return uuid;
	}

	public final InetAddress getAddress() {
		return address;
	}

	public final int getPort() {
		return port;
	}

	public final String getModel() {
		return model;
	}

	@Override
	public final boolean equals(Object o) {
		return o instanceof ClientInfo && uuid.equals(((ClientInfo) o).uuid);
	}

	@Override
	public final int hashCode() {
		return uuid.hashCode();
	}
}
