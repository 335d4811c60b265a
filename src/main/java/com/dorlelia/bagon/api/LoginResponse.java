/*
 * Reads the manager id and auth token from a successful login reply's "data" object. For any other
 * status both stay null, and a success reply without "data" throws IllegalArgumentException.
 */
package com.dorlelia.bagon.api;

import org.json.JSONObject;

public final class LoginResponse extends BaseResponse {
    private String authToken;
    private String managerId;

    public LoginResponse(JSONObject json) {
        super(json);
        if (this.status == ResponseStatus.SUCCESS) {
            if (this.data == null) {
                throw new IllegalArgumentException();
            }
            // On success, a missing key gives an empty string, never null.
            this.managerId = data.optString("manager_id");
            this.authToken = data.optString("auth_token");
        }
    }

    public final String getManagerId() {
        return this.managerId;
    }

    public final String getAuthToken() {
        return this.authToken;
    }
}
