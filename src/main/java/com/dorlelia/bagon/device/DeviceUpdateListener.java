/*
 * Callback that update handling calls with the device itself after applying new data.
 */
package com.dorlelia.bagon.device;

public interface DeviceUpdateListener {

    void onUpdate(DeviceManager device);
}
