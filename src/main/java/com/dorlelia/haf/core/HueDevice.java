/*
 * Base wrapper that adapts a Hue-side device to the core Device model. Subclasses only decide
 * isBridge. Live state is delegated to the wrapped Hue device through toJson, and registration
 * JSON is assembled from that object and its HueBridge. onRegistered hands registration to the Hue
 * layer through HueFetchTask, which re-enables reporting and then completes or fails the caller's
 * callback. Name and description are optional and are written only when set.
 */
package com.dorlelia.haf.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.hue.HueBridge;
import com.dorlelia.haf.startup.Callback;

public abstract class HueDevice extends Device {
	private String registrationName;
	
	public final void setName(String name) {
		this.registrationName = name;
	}
	
	private String registrationDescription;
	
	public final void setDescription(String description) {
		this.registrationDescription = description;
	}
	
	/**
	 * Hue-layer device this wrapper delegates to. Its own getBridge supplies the HueBridge that
	 * the bridge_id, ip and api_version fields come from.
	 */
	private com.dorlelia.haf.hue.HueDevice bridge;
	
	private Date includedAt;
	
	public final com.dorlelia.haf.hue.HueDevice getBridge() {
		return this.bridge;
	}
	
	public HueDevice(final int id, final com.dorlelia.haf.hue.HueDevice bridge) {
		super(id);
		this.bridge = bridge;
	}
	
	public abstract boolean isBridge();
	
	@Override
	public final String getType() {
		return "hue";
	}
	
	@Override
	public final JSONObject toJson() {
		return bridge.toJson();
	}
	
	@Override
	public final void onInfoUpdated(final JSONObject info) {
		// optString yields an empty string when the key is missing, so info without "included_at"
		// leaves includedAt unchanged.
		final String includedAtText = info.optString("included_at");
		if (includedAtText.isEmpty()) {
			return;
		}
		// Expects compact UTC timestamps of eight date digits, a literal T, then six time digits.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			final Date parsed = sdf.parse(includedAtText);
			this.includedAt = parsed;
		}
		catch (Exception ex) {
			// A present but unparseable value clears includedAt, unlike a missing one, which keeps
			// the old value.
			this.includedAt = null;
		}
	}
	
	@Override
	public final void onRegistered(final Callback cb) {
		// The caller's callback travels in HueFetchTask's argument array, so registration
		// completes only when the Hue layer answers that task.
		bridge.applyState(new HueFetchTask(this, cb.getHandler(), "fetch device", new Object[] { cb }));
	}
	
	@Override
	public final JSONObject toRegistrationJson() {
		final JSONObject root = new JSONObject();
		try {
			root.put("id", String.valueOf(this.getId()));
			root.put("type", "hue");
			if (this.registrationName != null) {
				root.put("name", this.registrationName);
			}
			if (this.registrationDescription != null) {
				root.put("description", this.registrationDescription);
			}
			final JSONObject info = new JSONObject();
			final HueBridge path = this.bridge.getBridge();
			// "network" is 0 when the wrapped device is online and 1 otherwise.
			info.put("is_bridge", this.isBridge())
					.put("bridge_id", path.getId())
					.put("model", this.bridge.getDeviceName())
					.put("version", this.bridge.getModelType())
					.put("ip", path.getIpAddress())
					.put("api_version", path.getApiVersion())
					.put("network", this.bridge.isOnline() ? 0 : 1);
			final StringBuilder sb = new StringBuilder();
			sb.append("device[").append(this.getId()).append("] hue device info = ").append(info);
			root.put("info", info);
			final JSONArray jsonArray = new JSONArray();
			for (final Component component : this.getComponentsCopy()) {
				jsonArray.put(component.toJson());
			}
			root.put("components", jsonArray);
		}
		catch (JSONException ex2) {
		}
		// On JSONException the partly filled root is returned, never null.
		return root;
	}
}
