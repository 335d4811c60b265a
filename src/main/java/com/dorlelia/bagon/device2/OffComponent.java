/*
 * A Thermostat that reports no fan modes; everything else is inherited.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONObject;

public final class OffComponent extends Thermostat {

    public OffComponent(JSONObject json) {
        super(json);
    }

    @Override
    public final boolean hasFanModes() {
        return false;
    }
}
