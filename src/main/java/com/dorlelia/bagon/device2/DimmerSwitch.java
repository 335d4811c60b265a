/*
 * Tracks a dimmer's on/off switch and level from JSON states, and sends changes through the
 * inherited string and integer state updaters. The constructor reads the first snapshot, and
 * updateStates merges later ones and then wakes every registered ResumeCallback. turnOn, turnOff
 * and setLevel do not set the local fields themselves.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.appwidget.WidgetSource;
import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.ResumeCallback;
import com.dorlelia.bagon.g.component.DimmerComponent;
import com.dorlelia.bagon.g.component.JsonComponent;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.service.Task;

public class DimmerSwitch extends DeviceComponent implements WidgetSource, com.dorlelia.bagon.g.component.ComponentFactory {
    private boolean on = false;
    private int level = 0;

    public DimmerSwitch(JSONObject json) {
        super(json);
        JSONObject states = json.optJSONObject("states");
        if (states != null) {
            String tmp = states.optString("switch");
            // A missing key, or any value other than exactly "on", leaves the switch off.
            if (tmp.equals("on")) {
                on = true;
            }
            level = states.optInt("level", 0);
        }
    }

    /**
     * Only ResumeCallback listeners can be added through this wrapper, and the boolean from
     * addListener is passed back unchanged.
     */
    public final boolean registerListener(ResumeCallback callback) {
        return super.addListener(callback);
    }

    public final boolean unregisterListener(ResumeCallback callback) {
        return super.removeListener(callback);
    }

    public final boolean isOn() {
        return on;
    }

    public final void turnOn(Task task) {
        updateStringState("switch", "on", task);
    }

    public final void turnOff(Task task) {
        updateStringState("switch", "off", task);
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level, Task task) {
        updateIntState("level", level, task);
    }

    @Override
    public void updateStates(JSONObject states) {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(":");

        sb.append("updateStates");
        String tmp = states.optString("switch");

        // An absent or empty "switch" keeps the current on state, so a message that carries only a
        // level does not turn the dimmer off.
        if (!tmp.isEmpty()) {
            on = tmp.equals("on");
        }
        // A missing level keeps the previous value. For example, a level of 40 stays 40 after
        // {"switch":"off"}.
        level = states.optInt("level", this.level);
        final List<BaseCallback> listeners = getListeners();

        // Listeners are notified on every update, even when neither key was present. Other
        // callback types in the shared list are skipped.
        for (BaseCallback callback : listeners) {
            if (callback instanceof ResumeCallback) {
                ((ResumeCallback) callback).onResume();
            }
        }
    }

    @Override
    public ArrayList getTargetClasses() {
        // The dimmer is offered for lights, fridges, power switches and receptacles. Shade
        // overrides this list.
        ArrayList targetClasses = new ArrayList();
        targetClasses.add(TargetClass.LIGHT);
        targetClasses.add(TargetClass.FRIDGE);
        targetClasses.add(TargetClass.POWER_SWITCH);
        targetClasses.add(TargetClass.RECEPTACLE);
        return targetClasses;
    }

    @Override
    public final JsonComponent createComponent(Scene scene) {
        // Each call builds a new DimmerComponent bound to this dimmer and the given scene.
        return new DimmerComponent(this, scene);
    }
}
