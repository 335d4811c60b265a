package com.dorlelia.bagon.device;

import com.dorlelia.bagon.service.Pollable;

/**
 * Device life-cycle observer, attach/detach.
 */
public interface DeviceObserver extends Pollable {

    /**
     * Called when a device's name or description changes.
     */
    void onNameChanged(DeviceManager device);

    void onDescriptionChanged(DeviceManager device);
}
