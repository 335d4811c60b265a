/*
 * A Thermostat that always reports fan modes as available.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONObject;

public final class ReadyDevice extends Thermostat {
    public ReadyDevice(JSONObject json) {
        super(json);
    }

    @Override
    public final boolean hasFanModes() {
        return true;
    }
}
