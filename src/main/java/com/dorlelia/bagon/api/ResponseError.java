/*
 * Holds the code and message of a reply's "error" object, defaulting to 0 and the empty string
 * when that object is absent.
 */
package com.dorlelia.bagon.api;

import org.json.JSONObject;

public final class ResponseError {
    public int code = 0;
    public String message = "";
    final BaseResponse response;

    public ResponseError(BaseResponse baseResponse, JSONObject json) {
        this.response = baseResponse;
        if (json != null) {
            this.message = json.optString("msg");
            this.code = json.optInt("code");
        }
    }
}
