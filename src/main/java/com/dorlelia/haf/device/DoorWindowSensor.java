package com.dorlelia.haf.device;

import java.util.ArrayList;

import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.PlainCapability;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Door or window contact sensor with a fixed order of 1, reported as "doorwindow_sensor"; all other behaviour comes from
 * BinarySensor.
 */
public final class DoorWindowSensor extends BinarySensor {

    public DoorWindowSensor(Device parent, int id, PlainCapability capability) {
        super(parent, id, 1, capability);
    }

    @Override
    public final JSONObject toJson() {
        // Only "type" is replaced on the parent's JSON.
        JSONObject json = super.toJson();

        try {
            json.put("type", "doorwindow_sensor");
        } catch (JSONException ignored) {
            ;
        }

        return json;
    }

    @Override
    public final ArrayList getSupportedTypes() {
        ArrayList types = new ArrayList();
        types.add(ComponentType.DOORWINDOW_SENSOR);
        return types;
    }

    @Override
    public final String getKind() {
        return "doorwindow_sensor";
    }
}
