package com.dorlelia.haf.camera;

import java.net.InetAddress;

/**
 * Where a camera's stream packets go (a viewer or the relay), for a number of frames; a new request
 * for the same address and port renews that number.
 */
final class Destination {
	private final InetAddress address;
	private final int port;
	private int lifetime;

	Destination(InetAddress address, int port, int frames) {
		this.address = address;
		this.port = port;
		this.lifetime = frames;
	}

	final InetAddress getAddress() {
		return address;
	}

	final int getPort() {
		return port;
	}

	final int getLifetime() {
		return lifetime;
	}

	final void setLifetime(int frames) {
		this.lifetime = frames;
	}

	/**
	 * Called once per frame sent to this destination: counts that frame off and returns the frames
	 * left.
	 */
	final int getRemaining() {
		return --lifetime;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof Destination)) {
			return false;
		}
		Destination d = (Destination) o;
		return port == d.port && address.equals(d.address);
	}

	@Override
	public final int hashCode() {
		return address.hashCode() * 31 + port;
	}
}
