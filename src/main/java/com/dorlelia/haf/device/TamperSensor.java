/*
 * Binary sensor reported under the tamper type. It reuses BinarySensor's construction and JSON,
 * overwrites only the "type" key, and advertises ComponentType.TAMPER_SENSOR.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;

import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.PlainCapability;
import org.json.JSONException;
import org.json.JSONObject;

public final class TamperSensor extends BinarySensor {

    public TamperSensor(Device parent, int id, int ordinal, PlainCapability capability) {
        super(parent, id, ordinal, capability);
    }

    @Override
    public final JSONObject toJson() {
        // Starts from the parent's JSON, so everything the parent builds stays as it is and only
        // "type" is replaced below.
        JSONObject json = super.toJson();

        try {
            json.put("type", "tamper_sensor");
        } catch (JSONException ignored) {
            ;
        }

        return json;
    }

    @Override
    public final ArrayList getSupportedTypes() {
        ArrayList types = new ArrayList();
        types.add(ComponentType.TAMPER_SENSOR);
        return types;
    }

    @Override
    public final String getKind() {
        return "tamper_sensor";
    }
}
