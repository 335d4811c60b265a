/*
 * Core device built from a device id and a hue-package device, which always answers true to
 * isBridge.
 */
package com.dorlelia.haf.core;

public final class AlwaysRetryRequest extends HueDevice {

    public AlwaysRetryRequest(int deviceId, com.dorlelia.haf.hue.HueDevice hueDevice) {
        super(deviceId, hueDevice);
    }

    @Override
    public final boolean isBridge() {
        return true;
    }
}
