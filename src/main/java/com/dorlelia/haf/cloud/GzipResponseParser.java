/*
 * Reads an HTTP response body as UTF-8 text, inflating it first when it is gzip-encoded, and
 * parses it as one JSON object. It returns null for a missing entity, a read failure or invalid
 * JSON.
 */
package com.dorlelia.haf.cloud;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GzipResponseParser extends ResponseParser {

	public GzipResponseParser() {
		super();
	}

	@Override
	public JSONObject parseResponse(HttpResponse response) {
		JSONObject object = null;
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			String body;
			try {
				Header[] contentEncodings = response.getHeaders("Content-Encoding");
				InputStream stream = entity.getContent();
				// Only the first header whose value is exactly "gzip" counts, and other encodings
				// are read unchanged.
				for (int i = 0; i < contentEncodings.length; i++) {
					if ((contentEncodings[i].getValue()).equals("gzip")) {
						stream = new GZIPInputStream(stream);
						break;
					}
				}

				body = readStream(stream);
			} catch (IllegalStateException e) {
				// Read failures are logged with the HTTP status and give null instead of an
				// exception.
				Log.e("haf", getClass().getName() + ": status = "
						+ response.getStatusLine().getStatusCode(), e);
				return null;
			} catch (IOException e) {
				Log.e("haf", getClass().getName() + ": status = "
						+ response.getStatusLine().getStatusCode(), e);
				return null;
			}
			new StringBuilder().append(getClass().getName()).append(": Received (").append(body.length()).append("):").append(body);
			try {
				object = new JSONObject(body);
			} catch (JSONException e) {
				// Invalid JSON is logged with the full body, and object stays null.
				Log.e("haf", getClass().getName() + ": body = " + body, e);
			}
		}
		return object;
	}
}
