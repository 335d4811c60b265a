/*
 * Reads a location JSON object into latitude, longitude, address, city and time zone strings. Each
 * starts empty, so a null object leaves all five as "".
 */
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

    public LocationInfo(JSONObject json) {
        this.latitude = "";
        this.longitude = "";
        this.address = "";
        this.city = "";
        this.timeZone = "";
        if (json != null) {
            JSONArray coordinates = json.optJSONArray("coordinates");
            // Coordinates are used only when the array has at least two entries, index 0 as
            // latitude and index 1 as longitude; shorter arrays leave both empty.
            if ((coordinates != null) && (coordinates.length() > 1))
                try {
                    this.latitude = coordinates.getString(0);
                    this.longitude = coordinates.getString(1);
                }
            catch (JSONException e) {
            }
            // optString returns an empty string for a missing key, so these fields stay non-null.
            this.address = json.optString("address");
            this.city = json.optString("city");
            this.timeZone = json.optString("tz");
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
