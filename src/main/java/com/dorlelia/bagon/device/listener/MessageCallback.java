/*
 * A listener that receives a Thermostat through onMessage, besides start and stop.
 */
package com.dorlelia.bagon.device.listener;

import com.dorlelia.bagon.device2.Thermostat;

public interface MessageCallback extends BaseCallback {
	public void onMessage(Thermostat device);
}
