/*
 * HTTP request body that carries a JSON object as UTF-8 text and labels itself application/json.
 */
package com.dorlelia.haf.cloud;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public final class JsonRequestEntity extends StringEntity {

	public JsonRequestEntity(JSONObject json) throws UnsupportedEncodingException {
		// json must not be null, because toString is called on it.
		super(json.toString(), "UTF-8");
	}

	@Override
	public final Header getContentType() {
		// Replaces the content type StringEntity would report, and sends no charset parameter.
		return new BasicHeader("Content-Type", "application/json");
	}

}
