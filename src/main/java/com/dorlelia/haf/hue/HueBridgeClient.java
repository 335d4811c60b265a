/*
 * Sends JSON requests to a hue bridge's REST API and returns each reply as a JSONObject. The GET,
 * PUT and POST methods build the URL, set JSON headers, attach a body where needed and funnel into
 * executeRequest. That method turns non-200 statuses, bridge error objects and malformed replies
 * into HueBridgeException, which is an IOException.
 */
package com.dorlelia.haf.hue;

import android.net.http.AndroidHttpClient;

import com.dorlelia.haf.cloud.JsonRequestEntity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HueBridgeClient {
	private final String tag = "haf:hue";

	private String baseUrl;
	/**
	 * Null until setUsername is called; while null, buildUrl ignores the path.
	 */
	private String username;
	
	public HueBridgeClient(String url) {
		this.baseUrl = url;
		this.username = null;
	}
	
	public final void setUsername(String username) {
		this.username = username;
	}
	
	public final JSONObject getJson(String path) throws IOException {
		String url = buildUrl(path);
		HttpGet get = new HttpGet(url);
		addHeaders(get);
		return executeRequest(get);
	}

	public final JSONObject putJson(String path, JSONObject body) throws IOException {
		String url = buildUrl(path);
		HttpPut put = new HttpPut(url);
		addHeaders(put);
		put.setEntity(new JsonRequestEntity(body));
		return executeRequest(put);
	}

	public final JSONObject postJson(String path, JSONObject body) throws IOException {
		String url = buildUrl(path);
		HttpPost post = new HttpPost(url);
		addHeaders(post);
		post.setEntity(new JsonRequestEntity(body));
		return executeRequest(post);		
	}

	/**
	 * baseUrl is joined without a separator, so it needs its trailing slash. Example: base B/,
	 * username u and path /lights give B/api/u/lights; with no username, any path gives B/api/.
	 */
	private String buildUrl(String path) {
		StringBuffer url = new StringBuffer(baseUrl);
		url.append("api/");
		if (username != null) {
			url.append(username);
			url.append(path);
		}
		return url.toString();
	}

	private static void addHeaders(HttpUriRequest request) {
		request.addHeader("Content-Type","application/json");
		request.addHeader("Accept", "application/json");
		request.addHeader("Connection", "Keep-Alive");
	}

	/**
	 * Uses a fresh AndroidHttpClient for each request and closes it in finally, whether the call
	 * returns or throws.
	 */
	private static JSONObject executeRequest(HttpUriRequest request) throws IOException {
		AndroidHttpClient client = AndroidHttpClient.newInstance("gateway");
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() != 200) {
				throw new HueBridgeException("failed hue bridge request");
			}
			// retrieve json from response
			String json = EntityUtils.toString(response.getEntity());
			JSONObject result;
			// An array reply is reduced to its first element; an empty array makes getJSONObject
			// throw, which surfaces as "invalid hue bridge reply".
			if (json.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(json);
				result = jsonArray.getJSONObject(0);
			} else {
				result = new JSONObject(json);
			}
			JSONObject error = result.optJSONObject("error");
			if (error != null) {
				throw new HueBridgeException(error);
			}
			return result;
		} catch (JSONException e) {
			// A reply that is not the JSON a bridge sends is reported as a bridge error.
			throw new HueBridgeException("invalid hue bridge reply");
		} finally {
			client.close();
		}
	}

}
