/*
 * Receives bridge events for one light. Network up and down set the light's online flag and report
 * it. Each lights update picks this light's entry by id, copies its software version into the
 * state object and applies it.
 */
package com.dorlelia.haf.hue2;

import com.dorlelia.haf.hue.BridgeListener;

import org.json.JSONObject;

final class LightListener extends BridgeListener {

	final HueLight light;

	LightListener(HueLight light) {
		this.light = light;
	}

	@Override
	public void onNetworkDown() {
		light.setOnline(false);
		light.reportNetworkState();
	}

	@Override
	public void onLightsUpdated(JSONObject lights) {
		try {
			JSONObject update = lights.getJSONObject(light.lightId);
			
			JSONObject state = update.getJSONObject("state");
			state.put("swversion", update.getString("swversion"));

			light.applyState(state);
		} catch (Exception e) {
			"error : ".concat(e.toString());
		}
	}

	@Override
	public void onNetworkUp() {
		light.setOnline(true);
		if (light.isOnline())
			light.reportNetworkState();
	}
}
