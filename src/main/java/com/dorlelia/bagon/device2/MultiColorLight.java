/*
 * Tracks a light's colour code, blink flag and set of supported colour codes, and sends
 * colour-plus-blink commands as JSON update requests. State arrives through the constructor and
 * updateStates, and updateStates notifies the registered FinishCallback listeners afterwards.
 * setColorAndBlink only sends a request and leaves the local fields unchanged.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device.listener.FinishCallback;
import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.g.component.ColorBlinkComponent;
import com.dorlelia.bagon.g.component.JsonComponent;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.service.Task;

public final class MultiColorLight extends DeviceComponent implements com.dorlelia.bagon.g.component.ComponentFactory {
    private int color = 0;
    private boolean blink = false;
    /**
     * A TreeSet keeps the codes sorted and drops duplicates. For example, [3,1,3] is stored as
     * {1,3}.
     */
    private Set supported = new TreeSet();

    public MultiColorLight(JSONObject json) {
        super(json);
        JSONObject states = json.optJSONObject("states");
        if (states != null) {
            // A missing color defaults to 0 and a missing blink defaults to false.
            color = states.optInt("color");
            blink = states.optBoolean("blink");
            JSONArray sup;
            // The set is recreated only when "states" is present. Without it, supported stays the
            // empty set from the field declaration.
            supported = new TreeSet();
            if ((sup = states.optJSONArray("supported")) != null) {
                for (int i = 0; i < sup.length(); i++) {
                    supported.add(sup.optInt(i));
                }
            }
        }
    }

    public final boolean registerListener(FinishCallback callback) {
        return super.addListener(callback);
    }

    public final boolean unregisterListener(FinishCallback callback) {
        return super.removeListener(callback);
    }

    @Override
    public final void updateStates(JSONObject states) {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(":");
        sb.append("updateStates");
        // A missing color or blink keeps its current value.
        this.color = states.optInt("color", this.color);
        this.blink = states.optBoolean("blink", blink);

        // The set is replaced only when "supported" is present. If its value is not an array, the
        // set becomes empty; an absent key leaves the set as it was.
        if (states.has("supported")) {
            supported = new TreeSet();
            JSONArray sup = states.optJSONArray("supported");
            if (sup != null) {
                for (int i = 0; i < sup.length(); i++) {
                    this.supported.add(sup.optInt(i));
                }
            }

        }

        // Listeners run after all the fields are updated, so they read the new state.
        final List<BaseCallback> listeners = getListeners();

        for (BaseCallback callback : listeners) {
            if (callback instanceof FinishCallback) {
                ((FinishCallback) callback).onFinished();
            }
        }
    }

    public final void setColorAndBlink(int color, boolean blink, Task task) {
        JSONObject req = new JSONObject();
        try {
            // Both values go into one request,
            // {"component":{"id":label,"states":{"color":c,"blink":b}}}, so colour and blink are
            // sent together.
            req.putOpt("component",
                    new JSONObject()
                            .put("id", getLabel())
                            .putOpt("states", new JSONObject()
                                    .put("color", color)
                                    .put("blink", blink)
                            )
            );


        } catch (JSONException e) {
            // If building the request fails, the task is ended and nothing is sent.
            task.fail("internal error");
            return;
        }
        sendComponentUpdate(req, task);

    }

    public final Set getSupportedColors() {
        // Callers get a copy, so changing the returned set does not touch the light's own set.
        return new TreeSet(supported);
    }

    public final int getColor() {
        return color;
    }

    public final boolean isBlink() {
        return blink;
    }

    /**
     * Return array of device classes this component supports
     */
    @Override
    public final ArrayList getTargetClasses() {
        ArrayList targetClasses = new ArrayList();
        targetClasses.add(TargetClass.LIGHT);
        return targetClasses;
    }

    @Override
    public final JsonComponent createComponent(Scene scene) {
        // Each call builds a new ColorBlinkComponent for this light in the given scene.
        return new ColorBlinkComponent(this, scene);
    }
}
