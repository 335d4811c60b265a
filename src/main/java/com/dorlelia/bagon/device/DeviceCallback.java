package com.dorlelia.bagon.device;

/**
 * Listener for device life-cycle and update events.
 */
public interface DeviceCallback extends DeviceObserver, DeviceUpdateListener {
}
