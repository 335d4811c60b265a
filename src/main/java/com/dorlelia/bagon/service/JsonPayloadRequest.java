/*
 * A Task that carries a JSON object alongside it; the object stays null until setJson stores one.
 */
package com.dorlelia.bagon.service;

import org.json.JSONObject;

public class JsonPayloadRequest extends Task {
    private JSONObject json;

    public JsonPayloadRequest(TaskManager manager) {
        super(manager, null);
    }

    public final JSONObject getJson() {
        return this.json;
    }

    public final void setJson(JSONObject json) {
        this.json = json;
    }
}
