package com.dorlelia.bagon.service;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationInfo {
    private final String tag = "bagon";

    private String latitude;
    private String longitude;
    private String address;
    private String city;
    private String timeZone;

    /**
     * Every field starts as an empty string, so getters never return null even when the object is
     * null or lacks keys.
     */
    public LocationInfo(JSONObject paramJSONObject) {
        this.latitude = "";
        this.longitude = "";
        this.address = "";
        this.city = "";
        this.timeZone = "";
        if (paramJSONObject != null) {
            JSONArray localJSONArray = paramJSONObject.optJSONArray("coordinates");
            // Coordinates are taken only when at least two entries exist; a non-string-convertible
            // entry leaves latitude or longitude as already set.
            if ((localJSONArray != null) && (localJSONArray.length() > 1))
                try {
                    this.latitude = localJSONArray.getString(0);
                    this.longitude = localJSONArray.getString(1);
                }
            catch (JSONException localJSONException) {
            }
            // optString yields an empty string for missing keys, keeping the no-null rule.
            this.address = paramJSONObject.optString("address");
            this.city = paramJSONObject.optString("city");
            this.timeZone = paramJSONObject.optString("tz");
        }
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

    public final String getTimeZone() {
        return this.timeZone;
    }
}
