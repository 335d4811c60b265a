/*
 * Keeps a double reading from the states key "value", read at construction and refreshed on each
 * states update, and calls onCancelled on every CancelCallback listener after each update. It
 * targets LUMINANCE_SENSOR and, as a controller factory, builds a ValueSensor from itself and a
 * Scene.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.CancelCallback;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.controller.ValueSensor;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class LuminanceSensor extends DeviceComponent implements com.dorlelia.bagon.controller.ComponentFactory {
    private double value;
    
    public LuminanceSensor(JSONObject json) {
        super(json);
        JSONObject state = json.optJSONObject("states");
        if(state != null) {
            // Without a states object the value stays at 0.0.
            value = state.optDouble("value", 0);
        }
    }
    
    public final boolean addSensorListener(CancelCallback listener) {
        return super.addListener(listener);
    }
    public final boolean removeSensorListener(CancelCallback listener) {
        return super.removeListener(listener);
    }
    
    public final double getValue() {
        return value;
    }

    @Override
    public final void updateStates(JSONObject json) {
        // A missing value resets to 0.0 rather than keeping the last reading, and listeners are
        // called even if nothing changed.
        value = json.optDouble("value", 0);
        ArrayList listeners = getListeners();
        for(Iterator i = listeners.iterator(); i.hasNext(); ) {
            BaseCallback listener = (BaseCallback) i.next();
            if(listener instanceof CancelCallback) {
                ((CancelCallback) listener).onCancelled();
            }
        }
    }
    
    @Override
    public final ArrayList getTargetClasses() {
        // A new list is built on each call, so callers may modify it.
        ArrayList result = new ArrayList();
        result.add(TargetClass.LUMINANCE_SENSOR);
        return result;
    }

    @Override
    public final UpdatableComponent create(Scene scene) {
        return new ValueSensor(this, scene);
    }

}
