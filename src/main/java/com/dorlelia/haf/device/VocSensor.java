/*
 * Binary sensor exposed as the VOC type. It reuses BinarySensor's JSON with only "type"
 * overwritten and advertises ComponentType.VOC_SENSOR.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;

import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.PlainCapability;
import org.json.JSONException;
import org.json.JSONObject;

public final class VocSensor extends BinarySensor {

    public VocSensor(Device parent, int id, PlainCapability capability) {
        // The ordinal is fixed at 5 instead of coming from the caller.
        super(parent, id, 5, capability);
    }

    @Override
    public final JSONObject toJson() {
        // Only "type" is replaced in the parent's JSON.
        JSONObject json = super.toJson();

        try {
            json.put("type", "voc_sensor");
        } catch (JSONException ignored) {
            ;
        }

        return json;
    }

    @Override
    public final ArrayList getSupportedTypes() {
        ArrayList types = new ArrayList();
        types.add(ComponentType.VOC_SENSOR);
        return types;
    }

    @Override
    public final String getKind() {
        return "voc_sensor";
    }
}
