/*
 * Tracks whether a siren is sounding from its "oper" state, and sends on or off commands through
 * the inherited string-state updater. Updates change the flag only when "oper" is present, and
 * only then are the registered SuspendCallback listeners told. turnOn and turnOff do not set the
 * flag themselves.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.SuspendCallback;
import com.dorlelia.bagon.g.component.JsonComponent;
import com.dorlelia.bagon.g.component.SwitchComponent;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.service.Task;

public final class Siren extends DeviceComponent implements com.dorlelia.bagon.g.component.ComponentFactory {
    private boolean on = false;

    public Siren(JSONObject json) {
        super(json);
        JSONObject states = json.optJSONObject("states");
        if (states != null) {
            String tmp = states.optString("oper");
            // A missing "oper" key, or any value other than exactly "on", leaves the siren off.
            if (tmp.equals("on")) {
                on = true;
            }
        }
    }

    public final boolean registerListener(SuspendCallback callback) {
        return super.addListener(callback);
    }

    public final boolean unregisterListener(SuspendCallback callback) {
        return super.removeListener(callback);
    }

    public final void turnOn(Task task) {
        updateStringState("oper", "on", task);
    }

    public final void turnOff(Task task) {
        updateStringState("oper", "off", task);
    }

    @Override
    public final void updateStates(JSONObject states) {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(":");

        sb.append("updateStates");
        String tmp = states.optString("oper");
        // Messages without "oper" change nothing and wake no listeners. For example,
        // {"battery":80} has no effect here.
        if (!tmp.isEmpty()) {
            // Any non-empty value other than "on", such as "off", clears the flag.
            on = tmp.equals("on");

            List<BaseCallback> listeners = getListeners();
            for (BaseCallback callback : listeners) {
                if (callback instanceof SuspendCallback) {
                    ((SuspendCallback) callback).onSuspend();
                }
            }
        }
    }

    public final boolean isOn() {
        return on;
    }

    @Override
    public final ArrayList getTargetClasses() {
        ArrayList list = new ArrayList();
        list.add(TargetClass.SIREN);
        return list;
    }

    @Override
    public final JsonComponent createComponent(Scene scene) {
        // Each call builds a new SwitchComponent as the scene view.
        return new SwitchComponent(this, scene);
    }
}
