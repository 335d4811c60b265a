/*
 * Receives the controller's inclusion flag through a boolean callback, mirrors it into the
 * Coordinator, and reports "cap_inc" only when the value changes.
 */
package com.dorlelia.haf.device;

import com.dorlelia.haf.zwave.BooleanCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CapInclusionListener implements BooleanCallback {
    final Coordinator coordinator;

    CapInclusionListener(Coordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public final void onResult(boolean enabled) {
        // A callback with an unchanged value is dropped, so no duplicate report is sent.
        if (enabled == this.coordinator.capInclusion) {
            return;
        }

        Coordinator c = this.coordinator;
        // The flag is stored before the report is built, so a later toJson returns the same value.
        c.capInclusion = enabled;
        JSONObject states = new JSONObject();
        try {
            states.put("cap_inc", c.capInclusion);
        } catch (JSONException e) {
            return;
        }
        c.reportStates(states);
    }
}
