/*
 * Core Device for a plain network node reached by IP address and port. Live JSON comes from the
 * node's describe. Registration writes the host address and port under "info", then optional name
 * and description, then components. onRegistered does not query anything: it finishes a
 * NetFetchTask at once with the caller's callback as its argument.
 */
package com.dorlelia.haf.core;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.net.NetNode;
import com.dorlelia.haf.startup.Callback;

public final class NetDevice extends Device {
	private String registrationName;
	
	public final void setName(String name) {
		this.registrationName = name;
	}
	
	private String registrationDescription;
	
	public final void setDescription(String description) {
		this.registrationDescription = description;
	}
	
	private NetNode network;
	
	public final NetNode getNetwork() {
		return this.network;
	}
	
	public NetDevice(final int id, final NetNode netNode) {
		super(id);
		this.network = netNode;
	}
	
	@Override
	public final String getType() {
		return "net";
	}
	
	@Override
	public final JSONObject toJson() {
		// Live state is whatever the NetNode describes; nothing is added here.
		return this.network.describe();
	}
	
	@Override
	public final void onRegistered(final Callback cb) {
		// No remote fetch happens: finish is called on the new task directly, on the caller's
		// thread, with the caller's callback in its argument array.
		new NetFetchTask(this, cb.getHandler(), "fetch device", new Object[] { cb }).finish();
	}
	
	@Override
	public final JSONObject toRegistrationJson() {
		final JSONObject root = new JSONObject();
		try {
			root.put("id", String.valueOf(this.getId()));
			root.put("type", "net");
			final JSONObject value = new JSONObject();
			// getHostAddress gives the numeric text form of the address, so "ip" holds no
			// hostname.
			value.put("ip", this.network.getAddress().getHostAddress()).put("port", this.network.getPort());
			root.put("info", value);
			if (this.registrationName != null) {
				root.put("name", this.registrationName);
			}
			if (this.registrationDescription != null) {
				root.put("description", this.registrationDescription);
			}
			final JSONArray jsonArray = new JSONArray();
			for (final Component component : this.getComponentsCopy()) {
				jsonArray.put(component.toJson());
			}
			root.put("components", jsonArray);
		}
		catch (JSONException ex) {
		}
		// If a JSONException occurs, root is returned with only the keys added before it.
		return root;
	}
}
