/*
 * Models a button as four running counters, one each for press, release, hold and double press.
 * Source events reach onStateChanged, which increments the matching counter and reports the new
 * total. JSON requests in onStatesChanged increment the same counters. onNameUpdated restores the
 * counters from saved JSON, and toJson publishes only the counters for events the source lists as
 * supported.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.ButtonEvent;
import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.SetProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A component to model a button.
 */
public final class ButtonComponent extends Component implements CollectionListener {
    /**
     * The counters are cumulative totals, not per-report deltas: the third press is reported as
     * "press":3.
     */
    private int pressCount;
    private int holdCount;
    private int releaseCount;
    private int doublePressCount;

    private final SetProvider eventSource;

    /**
     * @param device The {@link Device} to which this component belongs.
     */
    public ButtonComponent(Device device, int id, int instance, SetProvider eventSource) {
        super(device, id, instance);

        this.pressCount = 0;
        this.holdCount = 0;
        this.releaseCount = 0;
        this.doublePressCount = 0;
        
        this.eventSource = eventSource;
        // Makes the source deliver its events to onStateChanged.
        this.eventSource.setListener(this);
    }

    @Override
    public final void onStateChanged(Collection events) {
        JSONObject states = new JSONObject();

        // All events in one batch are merged into a single report. Two PRESS entries increment
        // twice and the report keeps only the last value, so a count of 4 is reported as
        // "press":6.
        for (Map.Entry entry : (Collection<Map.Entry>) events) {
            switch ((ButtonEvent) entry.getKey()) {
            case PRESS:
                // The counter is incremented before put runs, so a failed put still counts the
                // event but leaves it out of this report.
                try {
                    states.put("press", ++ this.pressCount);
                } catch (JSONException e) {}
                break;
            case RELEASE:
                try {
                    states.put("release", ++ this.releaseCount);
                } catch (JSONException e) {}
                break;
            case HOLD:
                try {
                    states.put("hold", ++ this.holdCount);
                } catch (JSONException e) {}
                break;
            case DOUBLE_PRESS:
                try {
                    states.put("double_press", ++ this.doublePressCount);
                } catch (JSONException e) {}
                break;
            default:
            }
        }
        // A batch with no recognised event kind produces no report.
        if (states.length() > 0) {
            reportStates(states);
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("id", String.valueOf(getId()));
            data.put("type", getKind());
            data.put("order", getOrdinal());
            JSONObject states = new JSONObject(); 
            // Only events the source supports appear in the snapshot, so a button without HOLD
            // support shows no "hold" count.
            Set<ButtonEvent> supports = this.eventSource.getKeys();
            JSONArray supported = new JSONArray();
            for (ButtonEvent event : supports) {
                switch (event) {
                case PRESS:
                    states.put("press", this.pressCount);
                    break;
                case RELEASE:
                    states.put("release", this.releaseCount);
                    break;
                case HOLD:
                    states.put("hold", this.holdCount);
                    break;
                case DOUBLE_PRESS:
                    states.put("double_press", this.doublePressCount);
                    break;
                default:
                }
                // "supported" lists each supported event's getValue() in the order the source's
                // set iterates.
                supported.put(event.getValue());
            }
            states.put("supported", supported);
            data.put("states", states);
        } catch (JSONException e) {}

        return data;
    }

    @Override
    public final void onStatesChanged(JSONObject states) {
        try {
            // Only the first matching key is handled, checked in the order press, release, hold,
            // double_press. A request with both "press" and "hold" counts only the press. The
            // request's value is overwritten with the new total.
            if (states.has("press")) {
                states.put("press", ++ this.pressCount);
            } else if (states.has("release")) {
                states.put("release", ++ this.releaseCount);
            } else if (states.has("hold")) {
                states.put("hold", ++ this.holdCount);
            } else if (states.has("double_press")) {
                states.put("double_press", ++ this.doublePressCount);
            } else {
                // Requests with none of the four keys are ignored and produce no report.
                return;
            }
        } catch (JSONException e) {}
        // The request object itself becomes the report, so any other keys it holds are echoed as
        // well.
        reportStates(states);
    }

    @Override
    public final void onNameUpdated(JSONObject restored) {
        // Missing keys restore to zero; the current counts are not kept.
        this.pressCount = restored.optInt("press", 0);
        this.releaseCount = restored.optInt("release", 0);
        this.holdCount = restored.optInt("hold", 0);
        this.doublePressCount = restored.optInt("double_press", 0);
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        ArrayList<ComponentType> supportedTypes = new ArrayList<ComponentType>();
        supportedTypes.add(ComponentType.BUTTON);
        return supportedTypes;
    }

    @Override
    public final String getKind() {
        return "button";
    }
}
