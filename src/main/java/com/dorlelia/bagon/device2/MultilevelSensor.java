/*
 * Holds one numeric reading from the "value" state. The reading is set at construction and
 * replaced on every update, after which the registered CancelCallback listeners are told. It
 * targets the multilevel class and builds a LevelSensor for scenes.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.controller.LevelSensor;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.device.listener.CancelCallback;
import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.scene.Scene;

public final class MultilevelSensor extends DeviceComponent implements com.dorlelia.bagon.controller.ComponentFactory {
    private double value = 0;

    public MultilevelSensor(JSONObject json) {
        super(json);
        JSONObject states = json.optJSONObject("states");
        if (states != null) {
            // With no "states" object, or no "value" in it, the reading stays 0.
            value = states.optDouble("value", 0.0);
        }
    }

    public final boolean registerListener(CancelCallback callback) {
        return super.addListener(callback);
    }

    public final boolean unregisterListener(CancelCallback callback) {
        return super.removeListener(callback);
    }

    public final double getValue() {
        return value;
    }

    @Override
    public final void updateStates(JSONObject states) {
        // A message without "value" sets the reading to 0.0 instead of keeping the old one.
        value = states.optDouble("value", 0.0);

        final List<BaseCallback> listeners = getListeners();

        // A notification goes out on every update. Callbacks that are not CancelCallback are
        // skipped.
        for (BaseCallback callback : listeners) {
            if (callback instanceof CancelCallback) {
                ((CancelCallback) callback).onCancelled();
            }
        }
    }

    @Override
    public final ArrayList getTargetClasses() {
        ArrayList list = new ArrayList();
        list.add(TargetClass.MULTILEVEL);
        return list;
    }

    @Override
    public final UpdatableComponent create(Scene scene) {
        // A new LevelSensor bound to this sensor is made on each call.
        return new LevelSensor(this, scene);
    }
}
