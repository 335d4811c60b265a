/*
 * Core Device wrapping a Nest-layer device. Live JSON is delegated to that device. Registration
 * adds its device id, structure id, software version and online flag under "info". onRegistered
 * runs a NestFetchTask through the Nest device. That task re-enables reporting and then finishes
 * or fails the registration callback. includedAt is filled from "included_at" info updates in
 * compact UTC form.
 */
package com.dorlelia.haf.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.startup.Callback;

public final class NestDevice extends Device {
	private String registrationName;
	
	public final void setName(String name) {
		this.registrationName = name;
	}
	
	private String registrationDescription;
	
	public final void setDescription(String description) {
		this.registrationDescription = description;
	}
	
	private com.dorlelia.haf.nest.NestDevice nest;

	private Date includedAt;
	
	/**
	 * getType returns this constant, which matches the literal written into the registration
	 * "type" field.
	 */
	private final String type = "nest";
	
	public final com.dorlelia.haf.nest.NestDevice getNest() {
		return this.nest;
	}
	
	public NestDevice(final int id, final com.dorlelia.haf.nest.NestDevice nest) {
		super(id);
		this.nest = nest;
	}
	
	@Override
	public final String getType() {
		return this.type;
	}
	
	@Override
	public final JSONObject toJson() {
		return this.nest.toJson();
	}
	
	@Override
	public final void onInfoUpdated(final JSONObject info) {
		// A missing key gives an empty string, and the early return then keeps any earlier
		// includedAt.
		final String includedAtText = info.optString("included_at");
		if (includedAtText.isEmpty()) {
			return;
		}
		// The pattern reads UTC stamps of eight date digits, a literal T, and six time digits.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			final Date parsed = sdf.parse(includedAtText);
			this.includedAt = parsed;
		}
		catch (Exception ex) {
			// A parse failure resets includedAt to null, so a bad value erases an earlier good
			// one.
			this.includedAt = null;
		}
	}
	
	@Override
	public final void onRegistered(final Callback cb) {
		// Registration waits on the Nest device running the fetch task, and the caller's callback
		// rides along as that task's argument.
		this.nest.execute(new NestFetchTask(this, cb.getHandler(), "fetch device", new Object[] { cb }));
	}
	
	@Override
	public final JSONObject toRegistrationJson() {
		final JSONObject root = new JSONObject();
		try {
			root.put("id", String.valueOf(this.getId()));
			root.put("type", "nest");
			if (this.registrationName != null) {
				root.put("name", this.registrationName);
			}
			if (this.registrationDescription != null) {
				root.put("description", this.registrationDescription);
			}
			final JSONObject info = new JSONObject();
			// "is_online" is the Nest device's boolean as is, while the Hue and Z-Wave records use
			// numeric "network" codes.
			info.put("nest_device_id", this.nest.getDeviceId()).put("structure_id", this.nest.getStructureId()).put("version", this.nest.getSoftwareVersion()).put("is_online", this.nest.isOnline());
			root.put("info", info);
			final JSONArray jsonArray = new JSONArray();
			for (final Component component : this.getComponentsCopy()) {
				jsonArray.put(component.toJson());
			}
			root.put("components", jsonArray);
		}
		catch (JSONException ex2) {
		}
		// On JSONException this still returns root with the keys set so far.
		return root;
	}
}
