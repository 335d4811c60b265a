/*
 * Drives a colored indicator through a ToggleSet capability and mirrors its color and blink
 * setting as JSON. The constructor registers the component as the capability's listener, so values
 * reported back arrive in onStateChanged, which updates the cache and reports only changes.
 * Requests from onStatesChanged go to the capability without touching the cache, whereas
 * onNameUpdated writes the cache first and then pushes it to the capability.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.IndicatorMode;
import com.dorlelia.haf.b.capability.ToggleSet;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;

public final class MulticolorLight extends Component implements CollectionListener {
    private final ToggleSet light;
    private int color;
    private boolean blink;

    public MulticolorLight(Device owner, ToggleSet light) {
        // id and order are fixed at 1 and 2; only the owner and the capability vary.
        super(owner, 1, 2);
        this.light = light;
        this.light.setListener(this);
        // Starts at 65280 with blinking off until the capability reports otherwise.
        color = 65280;
        blink = false;
    }

    @Override
    public final void onStateChanged(Collection entities) {
        final JSONObject state = new JSONObject();
        // Color and blink are compared separately, so a batch where only one differs reports only
        // that key.
        for (Map.Entry<IndicatorMode, Object> prop : (Collection<Map.Entry<IndicatorMode, Object>>) entities) {
            switch (prop.getKey()) {
                case COLOR:
                    final int color = (Integer) prop.getValue();
                    if (this.color != color) {
                        try {
                            state.put("color", color);
                            this.color = color;
                        } catch (JSONException ignored) {
                        }
                    }
                    break;
                case BLINK:
                    final boolean blink = (Boolean) prop.getValue();
                    if (this.blink != blink) {
                        try {
                            state.put("blink", blink);
                            this.blink = blink;
                        } catch (JSONException ignored) {
                        }
                    }
                    break;
            }
        }
        if (state.length() > 0) {
            reportStates(state);
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", String.valueOf(getId()));
            obj.put("type", "multicolor_light");
            obj.put("order", getOrdinal());
            JSONObject states = new JSONObject();
            // The supported colors are read from the capability on each call, in the iteration
            // order of the returned set.
            Set<Integer> lights = light.getSupportedColors();
            JSONArray arr = new JSONArray();
            for (Integer i : lights) {
                arr.put(i.intValue());
            }
            states.put("supported", arr);
            states.put("color", color);
            states.put("blink", blink);
            obj.put("states", states);
        } catch (JSONException ignored) {
        }
        return obj;
    }

    @Override
    public final void onStatesChanged(JSONObject states) {
        // Missing keys fall back to the cached values, so an empty request sends nothing to the
        // capability.
        int newColor = states.optInt("color", color);
        boolean blinks = states.optBoolean("blink", blink);
        // The change is only sent to the capability. The cached color and blink are updated later,
        // when onStateChanged receives the echoed values.
        if (newColor != color || blinks != blink) {
            light.setIndicator(newColor, blinks);
        }
    }

    @Override
    public final void onNameUpdated(JSONObject name) {
        color = name.optInt("color", color);
        blink = name.optBoolean("blink", blink);
        // The capability is called even when nothing changed. The cache already holds these
        // values, so an echo through onStateChanged produces no report.
        light.setIndicator(color, blink);
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        final ArrayList<ComponentType> l = new ArrayList<ComponentType>();
        l.add(ComponentType.LIGHT);
        return l;
    }

    @Override
    public final String getKind() {
        return "multicolor_light";
    }
}
