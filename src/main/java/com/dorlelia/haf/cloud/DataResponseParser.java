/*
 * Parses the body as GzipResponseParser does, then unwraps a success envelope.
 */
package com.dorlelia.haf.cloud;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public final class DataResponseParser extends GzipResponseParser {
	@Override
	public final JSONObject parseResponse(HttpResponse response) {
		JSONObject object = super.parseResponse(response);

		// extract the inner data object
		if (object != null && object.optString("status", "error").equals("success")) {
			// Only status "success" passes, and a missing status counts as "error"; for example
			// {"status":"success","data":{"a":1}} gives {"a":1}, while a missing or non-object
			// data gives null.
			return object.optJSONObject("data");
		}
		return null;
	}
}
