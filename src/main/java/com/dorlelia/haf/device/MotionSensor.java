/*
 * Takes all behavior from BinarySensor and changes only its identity: toJson overwrites the
 * parent's "type" key, and getKind returns the same string.
 */
package com.dorlelia.haf.device;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.core.Device;

/**
 * Binary sensor reported with the motion_sensor type.
 */
public final class MotionSensor extends BinarySensor {
    public MotionSensor(Device owner, int id, int ordinal, final PlainCapability capability) {
        super(owner, id, ordinal, capability);
    }

    @Override
    public final JSONObject toJson() {
        // BinarySensor.toJson already takes its type from getKind, so the overwrite below repeats
        // the same value.
        JSONObject obj = super.toJson();
        try {
            obj.put("type", "motion_sensor");
        } catch (JSONException ignored) {
        }
        return obj;
    }

    @Override
    public final String getKind() {
        return "motion_sensor";
    }
}
