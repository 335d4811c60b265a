package com.dorlelia.haf;

/**
 * Switches of the running hub session, read by the start-up chain, the services and the Z-Wave
 * stack.
 */
public final class Session {
	private static final boolean enabled = true;
	private static final boolean zwavePlusEnabled = true;
	private static final boolean broadcastEnabled = false;
	private static final boolean nodeSetupEnabled = false;
	private static final boolean active = true;
	private static final boolean usbHost = true;

	private Session() {
	}

	/** Unreachable nodes are checked with the controller's failed-node test (else counted locally). */
	public static boolean isEnabled() {
		return enabled;
	}

	/** The controller node answers Z-Wave Plus info and version requests. */
	public static boolean isZwavePlusEnabled() {
		return zwavePlusEnabled;
	}

	/** The hub runs a broadcast (SIS) node for the network. */
	public static boolean isBroadcastEnabled() {
		return broadcastEnabled;
	}

	/** An added controller gets the extra node setup exchange. */
	public static boolean isNodeSetupEnabled() {
		return nodeSetupEnabled;
	}

	/** The session is signed in and running. */
	public static boolean isActive() {
		return active;
	}

	/** The phone can act as USB host, so the Z-Wave stick is looked for on USB. */
	public static boolean isUsbHost() {
		return usbHost;
	}
}
