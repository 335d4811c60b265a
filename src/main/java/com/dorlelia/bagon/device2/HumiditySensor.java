/*
 * Holds a relative-humidity reading as an integer percentage, taken from the "rh" state at
 * construction and on each update. After every update it wakes the registered CancelCallback
 * listeners. It is offered for the humidity-sensor target and builds a controller-side
 * HumiditySensor view for scenes.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.CancelCallback;
import com.dorlelia.bagon.scene.Scene;

public final class HumiditySensor extends DeviceComponent implements com.dorlelia.bagon.controller.ComponentFactory {
    private int humidity = 0;

    public HumiditySensor(JSONObject spec) {
        super(spec);
        JSONObject cap = spec.optJSONObject("states");
        if (cap != null) {
            // The fraction is scaled by 100 and truncated. For example, an "rh" of 0.456 becomes
            // 45.6 and then 45.
            humidity = (int) (cap.optDouble("rh", 0) * 100);
        }
    }

    public final boolean registerListener(CancelCallback callback) {
        return super.addListener(callback);
    }

    public final boolean unregisterListener(CancelCallback callback) {
        return super.removeListener(callback);
    }

    public final int getHumidity() {
        return humidity;
    }

    @Override
    public final void updateStates(JSONObject states) {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(":");
        sb.append("updateStates");

        // A message without "rh" resets the reading to 0 instead of keeping the last value.
        humidity = (int) (states.optDouble("rh", 0) * 100);

        List<BaseCallback> listeners = getListeners();
        // Every update sends a notification, whatever the message held. Only the CancelCallback
        // entries in the shared list are called.
        for (BaseCallback callback : listeners) {
            if (callback instanceof CancelCallback) {
                ((CancelCallback) callback).onCancelled();
            }
        }

    }

    @Override
    public final ArrayList getTargetClasses() {
        ArrayList list = new ArrayList();
        list.add(TargetClass.HUMIDITY_SENSOR);
        return list;
    }

    @Override
    public final UpdatableComponent create(Scene scene) {
        // The fully qualified name is needed because the controller class has the same simple name
        // as this one.
        return new com.dorlelia.bagon.controller.HumiditySensor(this, scene);
    }
}
