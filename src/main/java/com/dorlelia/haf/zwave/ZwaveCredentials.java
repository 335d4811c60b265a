package com.dorlelia.haf.zwave;

/**
 * Credentials that belong to one Z-Wave controller; the controller they are bound to is kept.
 */
public class ZwaveCredentials {
	protected final ZwaveController controller;

	public ZwaveCredentials(ZwaveController controller) {
		this.controller = controller;
	}
}
