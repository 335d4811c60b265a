/*
 * A listener that receives a DoorLock through onEvent, besides start and stop.
 */
package com.dorlelia.bagon.device.listener;

import com.dorlelia.bagon.device2.DoorLock;

public interface EventCallback extends BaseCallback {
	void onEvent(DoorLock device);
}
