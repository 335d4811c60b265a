/*
 * Wraps one pushed message object, keeping its category, name and "params" object for callers.
 */
package com.dorlelia.bagon.api;

import org.json.JSONObject;

public final class Message {
    private MessageCategory category;
    private JSONObject json;
    private String name;
    private JSONObject params;

    public Message(JSONObject json) {
        this.json = json;
        // A non-empty "category" wins; only when it is missing or empty does "type" decide, and an
        // unmatched value in either gives UNKNOWN.
        if (json.optString("category").isEmpty()) {
            this.category = MessageCategory.fromValue(json.optString("type"));
        } else {
            this.category = MessageCategory.fromValue(json.optString("category"));
        }
        this.name = json.optString("name");
        this.params = json.optJSONObject("params");
    }

    public final JSONObject getParams() {
        return this.params;
    }

    public final MessageCategory getCategory() {
        return this.category;
    }

    public final String getName() {
        return this.name;
    }
}
