/*
 * Connects a colour-light controller to the component framework. It caches the on/off state,
 * brightness and a two-element xy colour, all starting at OFF, 0 and (0, 0). Controller reports
 * come through onStateChanged, which stores and reports only the values that changed. toJson
 * writes out the cache. onStatesChanged merges a JSON command with the cache and issues a single
 * controller call when anything differs. onNameUpdated overwrites the cache from JSON without
 * reporting anything or calling the controller.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.ColorListener;
import com.dorlelia.haf.b.capability.LightMode;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.hue.FloatArrayJson;

/**
 * Component for a hue light with on/off state, brightness and xy color.
 */
public final class HueLightComponent extends Component implements CollectionListener {

    protected final String typeId = "haf:hue";

    private ColorListener controller;

    private OnOffState operMode;
    /**
     * Holds exactly two elements and is changed in place, never replaced, so other code that has
     * been handed this array sees later updates.
     */
    private float[] xy;
    private int color;
    private int bright;

    public HueLightComponent(Device owner, int ordinal, ColorListener controller) {
        super(owner, ordinal, 1);
        this.controller = controller;
        operMode = OnOffState.OFF;
        xy = new float[]{0, 0};
        // Registered last, so callbacks find operMode and xy already set.
        controller.setListener(this);
    }

    @Override
    public final ArrayList getSupportedTypes() {
        final ArrayList types = new ArrayList();
        types.add(ComponentType.LIGHT);
        return types;
    }

    @Override
    public final String getKind() {
        return "hue_light";
    }

    @Override
    public final void onStateChanged(Collection set) {
        // Gathers only the values that differ from the cache. Each cache field is written after
        // its put succeeds, so a failed put leaves the old value in place.
        JSONObject str = new JSONObject();
        final Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            Object val;
            switch ((LightMode) entry.getKey()) {
                case BRIGHT:
                    int iVal = ((Integer) entry.getValue()).intValue();
                    if (bright != iVal) {
                        try {
                            str.put("bright", iVal);
                            bright = iVal;

                        } catch (JSONException e) {
                            continue;
                        }
                    }
                    continue;
                case OPER:
                    val = (OnOffState) entry.getValue();
                    if (val != operMode) {
                        try {
                            str.put("oper", val);
                            operMode = (OnOffState) val;
                        } catch (JSONException e) {
                            continue;
                        }

                    }
                    continue;
                case XY:
                    // The array must have at least two elements; a shorter one throws
                    // ArrayIndexOutOfBoundsException. The values are copied element by element, so
                    // later changes to the caller's array do not reach the cache.
                    float[] fArr = (float[]) entry.getValue();
                    if (fArr[0] != this.xy[0] || fArr[1] != this.xy[1]) {
                        try {
                            str.put("xy", FloatArrayJson.toJsonArray(fArr));
                            this.xy[0] = fArr[0];
                            this.xy[1] = fArr[1];
                        } catch (JSONException e) {
                            continue;
                        }
                    }
                    continue;
                // Any other LightMode key is ignored.
                default:
                    continue;
            }
        }
        if (str.length() > 0) {
            new StringBuilder().append("hue light component updated : ").append(String.format("update = [%s, %d, (%f, %f)]", new Object[]{this.operMode, Integer.valueOf(this.bright), Float.valueOf(this.xy[0]), Float.valueOf(this.xy[1])}));
            // Only the changed keys are reported, for example {"bright":80} when only the
            // brightness moved.
            reportStates(str);
        }
    }


    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", String.valueOf(getId()));
            json.put("type", "hue_light");
            json.put("order", getOrdinal());
            JSONObject states = new JSONObject();
            states.put("bright", bright);
            states.put("oper", operMode.toString());
            states.put("xy", FloatArrayJson.toJsonArray(xy));
            json.put("states", states);
        } catch (JSONException e) {
            // On a JSONException the object is returned with whatever keys were added before the
            // failure.
            return json;
        }

        return json;

    }

    @Override
    public final void onStatesChanged(JSONObject stateStr) {
        int newBright;
        OnOffState newOper;
        float[] newXy;
        // Missing keys fall back to the cached values. With a cache of OFF, 0 and (0, 0), the
        // input {"bright":50} sends (OFF, 50, (0, 0)) to the controller.
        newBright = stateStr.optInt("bright", bright);
        newOper = OnOffState.fromString(stateStr.optString("oper", operMode.toString()));
        JSONArray arrayXy = stateStr.optJSONArray("xy");
        if (arrayXy != null) {
            newXy = FloatArrayJson.toFloatArray(arrayXy);
        } else {
            // When "xy" is absent, the cached array itself is what gets passed to the controller.
            newXy = this.xy;
        }
        // Only sends a command to the controller. The cached fields are left alone, so they change
        // only when the device reports back through onStateChanged.
        if(newBright != this.bright || newOper != operMode || newXy[0] != xy[0] ||newXy[1] != xy[1]){
            controller.onColorChanged(newOper, newBright, newXy);
        }

    }

    @Override
    public final void onNameUpdated(JSONObject json) {
        // Absent keys keep their current values.
        color = json.optInt("color", color);
        bright = json.optInt("bright", bright);
        operMode = OnOffState.fromString(json.optString("oper", operMode.toString()));

        float[] newXy = FloatArrayJson.toFloatArray(json.optJSONArray("xy"));
        // xy is copied only when the conversion returns an array, and only its first two elements
        // go into the cached array.
        if (newXy != null) {
            this.xy[0] = newXy[0];
            this.xy[1] = newXy[1];

        }
    }
}
