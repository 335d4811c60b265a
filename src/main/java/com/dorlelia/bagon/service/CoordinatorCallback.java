package com.dorlelia.bagon.service;

import com.dorlelia.bagon.device.DeviceManager;

/**
 * Adds coordinator lifecycle events to the poll contract.
 */
public interface CoordinatorCallback extends Pollable {

    /**
     * Binds a device for the coordinator.
     * @param coordinator the coordinator
     */
    void bindDevice(final HubService coordinator);

    /**
     * Callback when the coordinator status is changed.
     * @param coordinator the coordinator
     * @param binder the binder
     */
    void onCoordinatorUpdated(final HubService coordinator, DeviceManager binder);

    /**
     * Callback when the coordinator is removed.
     * @param coordinator the coordinator
     */
    void onCoordinatorRemoved(final HubService coordinator);

    /**
     * Refreshing operation
     */
    void onRefresh();
}
