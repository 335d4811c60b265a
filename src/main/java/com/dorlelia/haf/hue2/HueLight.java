/*
 * Models one light behind a bridge. State read from the bridge arrives through LightListener,
 * LightRefresh or LightRefreshTask and goes through applyState(JSONObject). That method turns the
 * on flag, brightness and xy color into property entries for the ColorListener, and it tracks
 * reachability. Color changes from the other side reach the bridge through LightEffects.
 * attachRequest must run before any state is applied, since only it sets hueListener. The light
 * counts as online only while both the inherited flag and the light's reachable flag are set.
 */
package com.dorlelia.haf.hue2;

import android.os.Handler;

import com.dorlelia.haf.device.HueLightComponent;
import com.dorlelia.haf.b.capability.ColorListener;
import com.dorlelia.haf.b.capability.LightMode;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.hue.BridgeListener;
import com.dorlelia.haf.hue.FloatArrayJson;
import com.dorlelia.haf.hue.HueBridge;
import com.dorlelia.haf.hue.HueDevice;
import com.dorlelia.haf.startup.Callback;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HueLight extends HueDevice {

	/**
	 * Package-visible so the listener and refresh runnables can pick this light's entry on the
	 * bridge.
	 */
	String lightId;
	private String model;
	private String swVersion;
	private ColorListener hueListener;
	
	private int componentId;
	private boolean reachable;

	public HueLight(Handler handler, HueBridge hue, String lightId, String model) {
		super(handler, hue);
		this.lightId = lightId;
		this.model = model;
		
		// Starting as reachable means a first report of true changes nothing and is not reported.
		this.reachable = true;
	}

	public String getLightId() {
		return lightId;
	}
	
	// Device interface implementation
	@Override
	public String getDeviceName() {
		return model;
	}

	@Override
	public String getModelType() {
		return swVersion;
	}

	@Override
	public void attachRequest(com.dorlelia.haf.core.HueDevice request, int componentId) {
		super.setRequest(request);
		this.componentId = componentId;
		this.hueListener = new LightEffects(this);
		
		// setup the backend processing entity of this device
		new HueLightComponent(request, componentId, hueListener);
	}

	@Override
	public JSONObject toJson() {
		JSONObject result = super.toJson();
		
		try {
			result.put("isBridge", false);
			result.put("bridgeDeviceId", bridge.getId());
			result.put("lightId", lightId);
			result.put("model", model);
			result.put("componentId", componentId);
		} catch (JSONException e) {
		}
		
		return result;
	}

	// hue device interface implementation
	@Override
	protected BridgeListener createListener() {
		return new LightListener(this);
	}

	@Override
	public boolean isOnline() {
		return super.isOnline() && this.reachable;
	}

	// lets the bridge listener update the inherited online flag
	void setOnline(boolean online) {
		this.online = online;
	}
	
	// life cycles
	@Override
	public void applyState(Callback task) {
		// The fetch runs on the handler, and the task is finished there afterwards even if the
		// fetch fails.
		handler.post(new LightRefreshTask(this, task));
	}
	
	// apply new hue light state
	void applyState(JSONObject state) throws JSONException {
		// parse json and update local states
		List<PropertyEntry> states = new LinkedList<PropertyEntry>();

		// A missing "xy", "bri" or "on" throws before anything is dispatched, while "swversion" is
		// read with optString and may come back empty.
		JSONArray jsonColors = state.getJSONArray("xy");
		int brightness = state.getInt("bri");
		OnOffState onOff = state.getBoolean("on") ? OnOffState.ON : OnOffState.OFF;
		float[] colorValues = FloatArrayJson.toFloatArray(jsonColors);
		
		states.add(new PropertyEntry(LightMode.OPER, onOff));
		states.add(new PropertyEntry(LightMode.BRIGHT, brightness));
		states.add(new PropertyEntry(LightMode.XY, colorValues));

		this.swVersion = state.optString("swversion");
		this.hueListener.dispatch(states);
		
		// report new online state
		boolean newReachable = state.getBoolean("reachable");
		// For example, false after true sets the flag and reports once; a repeated value reports
		// nothing.
		if (newReachable != this.reachable) {
			String.format("Hue Light[%s] changed reachable : ", this.lightId);
			reachable = newReachable;
			
			reportNetworkState();
		}
	}
}
