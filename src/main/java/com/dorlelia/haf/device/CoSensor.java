package com.dorlelia.haf.device;

import java.util.ArrayList;

import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.PlainCapability;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A binary sensor which has the same functionality as the in-this-package binary sensor but
 * reports a carbon monoxide sensor component type.
 */
public final class CoSensor extends BinarySensor {
    /**
     * @param device The {@link Device} to which this sensor belongs.
     */
    public CoSensor(Device device, int id, int instance, PlainCapability eventSource) {
        super(device, id, instance, eventSource);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject data = super.toJson();
        try {
            data.put("type", getKind());
        } catch (JSONException e) {
            // FALL THROUGH
        }

        return data;
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        // The sensor is offered only as a CO_SENSOR.
        ArrayList<ComponentType> supportedTypes = new ArrayList<ComponentType>();
        supportedTypes.add(ComponentType.CO_SENSOR);
        return supportedTypes;
    }

    @Override
    public final String getKind() {
        return "co_sensor";
    }
}
