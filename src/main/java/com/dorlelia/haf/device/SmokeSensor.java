/*
 * Binary sensor of component type 1 that reuses the parent's JSON and relabels its "type" as
 * "smoke_sensor"; supported types come from the parent.
 */
package com.dorlelia.haf.device;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.core.Device;

public final class SmokeSensor extends BinarySensor {
    public SmokeSensor(Device device, int ordinal, PlainCapability capability) {
        super(device, ordinal, 1, capability);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject aConfig = super.toJson();
        try {
            // A failed put leaves the parent's type in place.
            aConfig.put("type", getKind());
        } catch (JSONException e) {
        }

        return aConfig;
    }

    @Override
    public final String getKind() {
        return "smoke_sensor";
    }
}
