/*
 * Base callback for JSON app requests: the response is parsed by DataResponseParser into its inner
 * data object, and subclasses read it through getData in their success handler.
 */
package com.dorlelia.haf.cloud;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class JsonCommandRequest extends Callback {

	private ResponseParser parser = new DataResponseParser();
	private JSONObject data;
	private int statusCode;

	public JsonCommandRequest(Handler handler, String tag, Object[] data) {
		super(handler, tag, data);
	}

	public final void handleResponse(HttpResponse response) {
		data = parser.parseResponse(response);
		// Any parsed response counts as status 200 whatever the HTTP status, and data may still be
		// null, so handlers check it.
		statusCode = 200;
		finish();
	}

	public final void fail(int connectionError) {
		statusCode = connectionError;
		// The given connection error is kept in statusCode, while the base callback always
		// receives 2001.
		super.fail(2001);
	}

	protected final JSONObject getData() {
		return data;
	}

	protected final int getStatusCode() {
		return statusCode;
	}
}
