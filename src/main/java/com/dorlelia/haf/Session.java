package com.dorlelia.haf;

/**
 * Switches of the running hub session, read by the start-up chain, the service and the Z-Wave
 * stack. Each has a setter for the code that starts the session.
 */
public final class Session {
	private static volatile boolean enabled = true;
	private static volatile boolean zwavePlusEnabled = true;
	private static volatile boolean broadcastEnabled = false;
	private static volatile boolean nodeSetupEnabled = false;
	private static volatile boolean active = true;
	private static volatile boolean usbHost = true;

	private Session() {
	}

	/** Unreachable nodes are checked with the controller's failed-node test (else counted locally). */
	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	/** The controller node answers Z-Wave Plus info and version requests. */
	public static boolean isZwavePlusEnabled() {
		return zwavePlusEnabled;
	}

	public static void setZwavePlusEnabled(boolean value) {
		zwavePlusEnabled = value;
	}

	/** The hub runs a broadcast (SIS) node for the network. */
	public static boolean isBroadcastEnabled() {
		return broadcastEnabled;
	}

	public static void setBroadcastEnabled(boolean value) {
		broadcastEnabled = value;
	}

	/** An added controller gets the extra node setup exchange. */
	public static boolean isNodeSetupEnabled() {
		return nodeSetupEnabled;
	}

	public static void setNodeSetupEnabled(boolean value) {
		nodeSetupEnabled = value;
	}

	/** The session is signed in and running. */
	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean value) {
		active = value;
	}

	/** The phone can act as USB host, so the Z-Wave stick is looked for on USB. */
	public static boolean isUsbHost() {
		return usbHost;
	}

	public static boolean hasUsbHost() {
		return usbHost;
	}

	public static void setUsbHost(boolean value) {
		usbHost = value;
	}
}
