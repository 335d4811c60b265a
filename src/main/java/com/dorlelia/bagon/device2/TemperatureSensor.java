/*
 * Holds a temperature reading from the "temperature" state and exposes it as a ValueSource. The
 * reading is replaced on each update, after which the registered CancelCallback listeners are
 * woken. It targets the temperature-sensor class and builds a ThermostatRule for scenes.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.controller.ThermostatRule;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.CancelCallback;
import com.dorlelia.bagon.scene.Scene;

public final class TemperatureSensor extends DeviceComponent implements ValueSource, com.dorlelia.bagon.controller.ComponentFactory {
    private double temperature = 0;

    public TemperatureSensor(JSONObject json) {
        super(json);
        JSONObject cap = json.optJSONObject("states");
        if (cap != null) {
            // With no "states" object, or no temperature key in it, the reading stays 0.
            temperature = cap.optDouble("temperature", 0);
        }
    }

    public final boolean registerListener(CancelCallback callback) {
        return super.addListener(callback);
    }

    public final boolean unregisterListener(CancelCallback callback) {
        return super.removeListener(callback);
    }

    @Override
    public final double getValue() {
        return temperature;
    }

    @Override
    public final void updateStates(JSONObject states) {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(":");
        sb.append("updateStates");
        // A message without "temperature" resets the reading to 0 instead of keeping the last
        // value.
        temperature = states.optDouble("temperature", 0);

        final List<BaseCallback> listeners = getListeners();

        // Every update sends a notification. Only the CancelCallback entries in the shared list
        // are called.
        for (BaseCallback callback : listeners) {
            if (callback instanceof CancelCallback) {
                ((CancelCallback) callback).onCancelled();
            }
        }
    }

    @Override
    public final ArrayList getTargetClasses() {
        ArrayList list = new ArrayList();
        list.add(TargetClass.TEMPERATURE_SENSOR);
        return list;
    }

    @Override
    public final UpdatableComponent create(Scene scene) {
        // A new ThermostatRule wraps this sensor and the given scene on each call.
        return new ThermostatRule(this, scene);
    }
}
