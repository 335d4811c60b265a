/*
 * Wraps one parsed server reply: the constructor pulls "status", "data" and "error" from the JSON
 * into protected fields that subclasses read after calling it.
 */
package com.dorlelia.bagon.api;

import org.json.JSONObject;

public class BaseResponse {
    protected JSONObject data;
    protected ResponseError error;
    protected JSONObject json;
    protected ResponseStatus status = ResponseStatus.UNKNOWN;

    public BaseResponse(JSONObject json) {
        this.json = json;
        this.status = ResponseStatus.fromValue(json.optString("status"));
        this.data = json.optJSONObject("data");
        // The error record is always created, even with no "error" key, so getErrorMessage gives
        // the empty string rather than null.
        this.error = new ResponseError(this, json.optJSONObject("error"));
    }

    @Override
    public String toString() {
        return this.json.toString();
    }

    public final JSONObject getData() {
        return this.data;
    }

    public final ResponseStatus getStatus() {
        return this.status;
    }

    public final String getErrorMessage() {
        return this.error == null ? "" : this.error.message;
    }
}
