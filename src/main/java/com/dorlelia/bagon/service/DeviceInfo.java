/*
 * Read-only view over a device JSON object: name and type default to empty strings when absent and
 * registration to false, and getJson returns the same wrapped object.
 */
package com.dorlelia.bagon.service;

import org.json.JSONObject;

public final class DeviceInfo {

    private JSONObject json;

    public DeviceInfo(final JSONObject json) {
        this.json = json;
    }

    public final String getName() {
        return json.optString("name");
    }

    public final String getType() {
        return json.optString("type");
    }

    public final boolean isRegistered() {
        return json.optBoolean("is_registered", false);
    }

    public final JSONObject getJson() {
        return json;
    }
}
