package com.dorlelia.haf.hue;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for a device backed by a Hue bridge; it tracks online state from bridge network events.
 */
public abstract class HueDevice {
	// Hue bridge state
	public HueBridge bridge;
	public boolean online;

	/**
	 * Framework-side object used for the id and for reporting state; must be set before toJson or
	 * reportNetworkState.
	 */
	protected com.dorlelia.haf.core.HueDevice request;

	public Handler handler;
	protected BridgeListener listener;

	protected final String logTag = "haf:hue";

	public HueDevice(Handler handler, HueBridge bridge) {
		this.handler = handler;
		this.bridge = bridge;
		// Devices start online until the bridge reports a network failure.
		online = true;
	}

	/**
	 * Retrieve the bridge information of the device.
	 * @return HueBridge
	 */
	public final HueBridge getBridge() {
		return bridge;
	}

	/**
	 * Retrieve a model code of the device.
	 * @return String
	 */
	public abstract String getModelType();

	/**
	 * Retrieve a displayable name of the device.
	 * @return String
	 */
	public abstract String getDeviceName();

	/**
	 * Link a device request to this object.
	 */

	public final void setRequest(com.dorlelia.haf.core.HueDevice request) {
		this.request = request;
	}

	/**
	 * Link a device request to this object.
	 * @param request an opaque object representing the framework side
     *                of this device
	 * @param id unused here
	 */

	public void attachRequest(com.dorlelia.haf.core.HueDevice request, int id) {
		this.request = request;
		this.request = request;
	}

	public abstract void applyState(Callback callback);

	/**
	 * Start the part of this HueDevice that implements the device.
	 */
	public void start() {
		listener = createListener();
		bridge.addListener(listener);
	}

	/**
	 * Stop the part of this HueDevice that implements the device.
	 */
	public void stop() {
		bridge.removeListener(listener);
		listener = null;
	}

	protected BridgeListener createListener() {
		return new DeviceStateListener(this);
	}

	/**
	 * A JSON error leaves a partly filled object instead of throwing.
	 */
	public JSONObject toJson() {
		JSONObject data = new JSONObject();
		try {
			data.put("id", request.getId());
			data.put("type", "hue");
		} catch (JSONException e){
		}
		return data;
	}

	public boolean isOnline() {
		return online;
	}

	/**
	 * Sends the current network state as 0 for online and 1 for unavailable in an "assoc" object.
	 */
	public final void reportNetworkState() {
		int networkState;
		if (isOnline()) {
			networkState = 0;  // Normal
		} else {
			networkState = 1;  // Unavailable
		}
        StringBuilder builder = new StringBuilder();
        builder.append("device[")
               .append(request.getId())
               .append("] updates network state : ")
               .append(networkState);

		try {
			JSONObject assoc = new JSONObject();
			assoc.put("network", networkState);
			request.reportInfo(assoc);

		} catch (JSONException ignored) {
        }
	}
}
