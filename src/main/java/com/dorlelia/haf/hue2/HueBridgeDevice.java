/*
 * Presents the bridge itself as a device. It reports the bridge's software version as its model
 * type and adds the bridge id and token to the inherited JSON. It also ties bridge polling to the
 * device's start and stop.
 */
package com.dorlelia.haf.hue2;

import android.os.Handler;

import com.dorlelia.haf.hue.HueBridge;
import com.dorlelia.haf.hue.HueDevice;
import com.dorlelia.haf.startup.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public final class HueBridgeDevice extends HueDevice {

	public HueBridgeDevice(Handler handler, HueBridge hue) {
		super(handler, hue);
	}

	//Device
	@Override
	public String getDeviceName() {
		return "Philips hue bridge";
	}

	@Override
	public String getModelType() {
		return bridge.getSwVersion();
	}

	
	@Override
	public JSONObject toJson() {
		JSONObject result = super.toJson();
		
		try {
			result.put("isBridge", true);
			result.put("baseUrl", bridge.getBridgeId());
			result.put("key", bridge.getToken());
		} catch (JSONException e) {
		}
		
		return result;
	}
	
	@Override
	public void applyState(Callback task) {
		// The bridge holds no light state of its own, so the task completes at once.
		task.finish();
	}

	// life cycles
	@Override
	public void start() {
		super.start();
		bridge.startPolling();
	}

	@Override
	public void stop() {
		super.stop();
		bridge.stopPolling();
	}
}
