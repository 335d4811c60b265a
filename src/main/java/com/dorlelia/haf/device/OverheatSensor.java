/*
 * Binary sensor that reuses the parent's JSON layout but overwrites its "type" with
 * "overheat_sensor", and declares only the overheat-sensor component type.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;

import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;

import org.json.JSONException;
import org.json.JSONObject;

public final class OverheatSensor extends BinarySensor {
    public OverheatSensor(Device device, int ordinal, int type, PlainCapability capability) {
        super(device, ordinal, type, capability);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject aConfig = super.toJson();
        try {
            // Replaces whatever type the parent wrote; if the put throws, the exception is
            // swallowed and the parent's JSON is returned as built.
            aConfig.put("type", getKind());
        } catch (JSONException e) {
        }

        return aConfig;
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        ArrayList<ComponentType> types = new ArrayList<ComponentType>();
        types.add(ComponentType.OVERHEAT_SENSOR);
        return types;
    }

    @Override
    public final String getKind() {
        return "overheat_sensor";
    }
}
