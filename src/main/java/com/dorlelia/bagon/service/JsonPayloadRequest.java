package com.dorlelia.bagon.service;

import org.json.JSONObject;

/**
 * A task that carries a JSON payload; the payload stays null until setJson is called.
 */
public class JsonPayloadRequest extends Task {
    private JSONObject json;

    public JsonPayloadRequest(TaskManager paramTaskManager) {
        super(paramTaskManager, null);
    }

    public final JSONObject getJson() {
        return this.json;
    }

    public final void setJson(JSONObject paramJSONObject) {
        this.json = paramJSONObject;
    }
}
