/*
 * An EnergyMonitor built from the same JSON with nothing added.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONObject;

public final class SimpleDevice extends EnergyMonitor {
    
    public SimpleDevice(JSONObject json) {
        super(json);
    }
}
