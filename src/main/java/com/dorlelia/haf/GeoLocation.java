/*
 * Holds a latitude, longitude and time zone read from JSON, and writes them back under the same
 * keys: tz, lat and lon.
 */
package com.dorlelia.haf;

import org.json.JSONException;
import org.json.JSONObject;

public final class GeoLocation {
	private double latitude = 0;
	private double longitude = 0;
	private String timeZone = "";

	public GeoLocation(JSONObject json) {
		// With null JSON the fields keep 0, 0 and an empty zone, while a missing or non-numeric
		// lat or lon falls back to the fixed defaults.
		if (json != null) {
			latitude = json.optDouble("lat", 37.40D);
			longitude = json.optDouble("lon", 132.23D);
			timeZone = json.optString("tz");
		}
	}

	public final JSONObject toJson() {
		JSONObject location =  new JSONObject();

		try {
			// put throws only for NaN or infinite numbers, and the partly filled object is then
			// returned.
			location.put("tz", timeZone).put("lat", latitude).put("lon", longitude);
		} catch (JSONException e) {
			// ignore
		}

		return location;
	}
}
