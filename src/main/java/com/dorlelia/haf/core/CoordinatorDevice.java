/*
 * Registration record for the coordinator, the device with id 0. When a Gateway has been set, its
 * manufacturer, model, firmware and boot details go into the "info" block. The components array is
 * always appended after that. setGateway should be called before toRegistrationJson, or the info
 * object goes out empty.
 */
package com.dorlelia.haf.core;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.startup.Gateway;
import com.dorlelia.haf.startup.GatewayInfo;

public final class CoordinatorDevice extends Device {
	private Gateway gateway;
	
	public final void setGateway(final Gateway gateway) {
		this.gateway = gateway;
	}
	
	public CoordinatorDevice() {
		// The coordinator always takes id 0, which becomes the string "0" in the registration "id"
		// field.
		super(0);
	}
	
	@Override
	public final String getType() {
		return "coordinator";
	}
	
	@Override
	public final JSONObject toJson() {
		return null;
	}
	
	@Override
	public final JSONObject toRegistrationJson() {
		final JSONObject root = new JSONObject();
		try {
			root.put("id", String.valueOf(this.getId()));
			root.put("type", "coordinator");
			final JSONObject value = new JSONObject();
			// Without a gateway, "info" is still written, as an empty object, so the record keeps
			// the same shape.
			if (this.gateway != null) {
				final GatewayInfo gatewayInfo = this.gateway.getInfo();
				value.put("manuf", gatewayInfo.getManufacturer());
				value.put("model", gatewayInfo.getModelName());
				value.put("fwver", this.gateway.getFirmwareVersion());
				value.put("ofwver", this.gateway.getFirmwareVersion());
				value.put("boot", this.gateway.getBootInfo());
			}
			root.put("info", value);
			final JSONArray jsonArray = new JSONArray();
			for (final Component component : this.getComponentsCopy()) {
				jsonArray.put(component.toJson());
			}
			root.put("components", jsonArray);
		}
		catch (JSONException ex) {
		}
		return root;
	}
}
