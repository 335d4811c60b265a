/*
 * Multilevel switch of component type 1 that reuses the parent's JSON but relabels its "type" as
 * "shade".
 */
package com.dorlelia.haf.device;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.core.Device;

public final class ShadeDevice extends MultilevelSwitch {
    public ShadeDevice(Device device, int ordinal, IntListener aControl) {
        super(device, ordinal, 1, aControl);
    }

    @Override
    public final JSONObject toJson() {
        JSONObject aConfig = super.toJson();
        // A null from the parent is passed on unchanged rather than filled in.
        if (aConfig == null) {
            return null;
        }

        try {
            aConfig.put("type", getKind());
        } catch (JSONException e) {
        }

        return aConfig;
    }

    @Override
    public final String getKind() {
        return "shade";
    }
}
