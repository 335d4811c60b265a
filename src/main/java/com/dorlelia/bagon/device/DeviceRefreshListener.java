package com.dorlelia.bagon.device;

/**
 * Shared contract for listening to device updates and refresh events.
 */
public interface DeviceRefreshListener extends DeviceObserver, DeviceUpdateListener {
    /**
     * Called when the device is refreshed.
     */
    void onRefresh();

    /**
     * Called when the device's association groups changed on the hub.
     */
    void onSyncDone();
}
