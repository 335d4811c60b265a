/*
 * Bridge event listener whose five callbacks do nothing by default, so a subclass overrides only
 * the events it needs.
 */
package com.dorlelia.haf.hue;

import org.json.JSONObject;

public class BridgeListener {
	public void onAuthenticated() {
	}

	public void onAuthTimeout() {
	}

	public void onNetworkDown() {
	}

	public void onNetworkUp() {
	}

	public void onLightsUpdated(JSONObject data) {
	}
}
