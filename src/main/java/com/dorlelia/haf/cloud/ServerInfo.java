package com.dorlelia.haf.cloud;

import org.json.JSONObject;

public final class ServerInfo implements Cloneable {
	public String host;
	public int urPort;
	public String channel;
	public String signature;
	public String msgUrl;
	public String httpUrl;
	public String lfVersion;

	@Override
	public final Object clone() {
		return copy();
	}

	/**
	 * Shallow copy: the string fields are shared, which is fine since strings are immutable.
	 */
	public final ServerInfo copy() {
		ServerInfo copy = null;

		try {
			copy = (ServerInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			;
		}

		return copy;
	}

	public ServerInfo(JSONObject json) {
		host = json.optString("server");
		int msgPort = json.optInt("msgport");
		int httpPort = json.optInt("appport");
		urPort = json.optInt("urport");
		signature = json.optString("signature");
		channel = json.optString("channel");
		lfVersion = json.optString("lfver");
		// Message traffic runs over a secure websocket on msgport; app requests use appport.
		// The setting "haf.cloud.scheme" set to "http" makes both plain (ws and http).
		String scheme = System.getProperty("haf.cloud.scheme", "https");
		msgUrl = String.format("%s://%s:%d/faye", scheme.equals("http") ? "ws" : "wss", host, msgPort);
		httpUrl = String.format("%s://%s:%d", scheme, host, httpPort);
	}
}
