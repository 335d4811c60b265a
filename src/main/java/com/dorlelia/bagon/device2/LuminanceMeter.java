/*
 * Keeps one integer luminance reading, taken from the states object at construction and replaced
 * on every states update, with LUMINANCE_SENSOR as its only target class. Registered
 * CancelCallback listeners are called through onCancelled after each update.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.CancelCallback;
import com.dorlelia.bagon.api.TargetClass;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class LuminanceMeter extends DeviceComponent {
    private int luminance;
    
    public LuminanceMeter(JSONObject json) {
        super(json);
        JSONObject state = json.optJSONObject("states");
        if(state != null) {
            // Without a states object the reading stays at 0.
            luminance = state.optInt("luminance", 0);
        }
    }
    
    public final boolean addSensorListener(CancelCallback listener) {
        return super.addListener(listener);
    }
    public final boolean removeSensorListener(CancelCallback listener) {
        return super.removeListener(listener);
    }
    
    public final int getLuminance() {
        return luminance;
    }

    @Override
    public final void updateStates(JSONObject json) {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()).append(":updateStates");
        // A states object without luminance resets the reading to 0 instead of keeping the
        // previous one. Listeners are called even when the value did not change.
        luminance = json.optInt("luminance", 0);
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
        // A new list is built on each call.
        ArrayList result = new ArrayList();
        result.add(TargetClass.LUMINANCE_SENSOR);
        return result;
    }
    
}
