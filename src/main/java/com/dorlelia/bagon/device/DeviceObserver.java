package com.dorlelia.bagon.device;

import com.dorlelia.bagon.service.Pollable;

/**
 * Device life-cycle observer, attach/detach.
 */
public interface DeviceObserver extends Pollable {

    /**
     * Called when a device is attached or detached.
     */
    void onAttach(DeviceManager device);

    void onDetach(DeviceManager device);
}
