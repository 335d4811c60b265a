/*
 * Core Device for an IP camera. Live state comes straight from the wrapped CameraBase. The
 * registration record carries id, type, optional name and description, and the components array,
 * with no "info" block.
 */
package com.dorlelia.haf.core;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.camera.CameraBase;

public final class IpCamDevice extends Device {
	private String registrationName;
	
	public final void setName(String name) {
		this.registrationName = name;
	}
	
	private String registrationDescription;
	
	public final void setDescription(String description) {
		this.registrationDescription = description;
	}
	
	private CameraBase camera;
	
	public final CameraBase getCamera() {
		return this.camera;
	}
	
	public IpCamDevice(final int id, final CameraBase camera) {
		super(id);
		this.camera = camera;
	}
	
	@Override
	public final String getType() {
		return "ipcam";
	}
	
	@Override
	public final JSONObject toJson() {
		// Delegates completely, so the live JSON is exactly whatever the camera object builds.
		return this.camera.toJson();
	}
	
	@Override
	public final JSONObject toRegistrationJson() {
		final JSONObject root = new JSONObject();
		try {
			root.put("id", String.valueOf(this.getId()));
			root.put("type", "ipcam");
			// Null name or description is left out of the record rather than written as null.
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
		return root;
	}
}
