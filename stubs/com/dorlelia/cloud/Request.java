// Part of the cloud server stand-in (see CloudStandIn): one HTTP request as the stand-in's handlers
// read it (method, path segments, query, headers, JSON body) and the reply they send.
package com.dorlelia.cloud;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class Request {
	final String method;
	final String path;
	final String[] segments;
	private final HttpExchange exchange;
	private final Map<String, List<String>> query = new LinkedHashMap<String, List<String>>();
	private final String body;

	Request(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		this.method = exchange.getRequestMethod().toUpperCase();
		String rawPath = exchange.getRequestURI().getRawPath();
		this.path = rawPath.length() > 1 && rawPath.endsWith("/") ? rawPath.substring(0, rawPath.length() - 1) : rawPath;
		List<String> parts = new ArrayList<String>();
		for (String part : path.split("/")) {
			if (!part.isEmpty()) {
				parts.add(URLDecoder.decode(part, StandardCharsets.UTF_8));
			}
		}
		this.segments = parts.toArray(new String[0]);
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				List<String> values = query.get(name);
				if (values == null) {
					values = new ArrayList<String>();
					query.put(name, values);
				}
				values.add(value);
			}
		}
		this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Whether this is the given method on exactly this path, e.g. is("GET", "/coordinators/show"). */
	boolean is(String method, String path) {
		return this.method.equals(method) && this.path.equals(path);
	}

	String param(String name) {
		List<String> values = query.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	List<String> params(String name) {
		List<String> values = query.get(name);
		return values == null ? new ArrayList<String>() : values;
	}

	String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	/** The body as a JSON object; an empty body is an empty object. */
	JSONObject json() throws JSONException {
		return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
	}

	void reply(int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		// one connection a request: the app's pooled clients reuse no kept connection, whose loss the
		// app would report as a network error (it retries no PUT or POST)
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
		exchange.close();
	}

	void reply(int status, JSONObject json) throws IOException {
		reply(status, "application/json", json.toString());
	}

	/** The API's envelope: {"status":"success","data":{...}}. */
	void success(JSONObject data) throws IOException {
		try {
			reply(200, new JSONObject().put("status", "success").put("data", data == null ? new JSONObject() : data));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The API's refusal: {"status":"fail","error":{"msg":...,"code":...}} with HTTP 200. */
	void fail(String message, int code) throws IOException {
		try {
			reply(200, new JSONObject().put("status", "fail").put("error", new JSONObject().put("msg", message).put("code", code)));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	void status(int status) throws IOException {
		reply(status, "text/plain", "");
	}
}
