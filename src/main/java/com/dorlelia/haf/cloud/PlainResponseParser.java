/*
 * Reads an HTTP response body as UTF-8 text without decompression and parses it as one JSON
 * object; ResolveBaseUrlTask uses it for the directory reply.
 */
package com.dorlelia.haf.cloud;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlainResponseParser extends ResponseParser {

	@Override
	public final JSONObject parseResponse(HttpResponse response) {
		JSONObject object = null;
		HttpEntity entity = response.getEntity();
		// A missing entity, a read failure or invalid JSON each give null, and the two failures
		// are logged.
		if (entity != null) {
			String body;
			try {
				body = readStream(entity.getContent());
			} catch (IllegalStateException e) {
				Log.e("haf", getClass().getName() + ": status = "
						+ response.getStatusLine().getStatusCode(), e);
				return null;
			} catch (IOException e) {
				Log.e("haf", getClass().getName() + ": status = "
						+ response.getStatusLine().getStatusCode(), e);
				return null;
			}
			new StringBuilder().append(getClass().getName()).append(" : Received:").append(body);
			try {
				object = new JSONObject(body);
			} catch (JSONException e) {
				Log.e("haf", getClass().getName() + ": body = " + body, e);
			}
		}
		return object;
	}
}
