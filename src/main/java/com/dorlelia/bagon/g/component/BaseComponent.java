/*
 * Holds the part shared by scene device components: an entry id, a component id and a JSON state
 * holding "type" (COMPONENT), "component_id" and, when set, "id". Subclasses add a "states" object
 * to that state before send() hands it to the scene. An empty entry id marks an action not stored
 * yet, so send() adds it; otherwise send() updates it. Repository lookups by component id give the
 * device serial, description and class.
 */
package com.dorlelia.bagon.g.component;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.ActionType;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.service.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseComponent implements JsonComponent {

	private static String logTag = "bagon";
	private String entryId;
	private String componentId;
	private com.dorlelia.bagon.device2.Component device;
	private JSONObject state;
	private Scene controller;
	
	public BaseComponent(Component device, Scene scene) {
		
		entryId = "";
		componentId = "";
		
		this.device = device;
		// The device label serves as the component id until updateFromJson replaces it.
		componentId = device.getLabel();
		controller = scene;
		try {
			state = buildJson();
		} catch (JSONException e) {
			state = new JSONObject();
		}
	}
	
	@Override
	public void updateFromJson(JSONObject updateJson) {
		
		// optString gives "" for a missing key, so an update without "id" turns this back into a
		// new action for send().
		entryId = updateJson.optString("id");
		componentId = updateJson.optString("component_id");
		try {
			// The state is rebuilt from scratch, dropping any "states" entry, so subclasses must
			// call this first and add their states afterwards.
			state = buildJson();
		} catch (JSONException e) {
			state = new JSONObject();
		}
	}
	
	public final com.dorlelia.bagon.device2.Component getDevice() {
		return this.device;
	}
	
	protected final JSONObject getState() {
		return this.state;
	}

	@Override
	public final String getId() {
		return entryId;
	}
	
	private JSONObject buildJson() throws JSONException {
		
		JSONObject json = new JSONObject();
		// Leaving out an empty id keeps a new action's JSON free of an "id" key.
		if (!entryId.isEmpty())
			json.put("id", entryId);
		json.put("type", ActionType.COMPONENT.toString());
		json.put("component_id", componentId);
		
		return json;
	}
	
	public final String getComponentId() {
		return componentId;
	}
	
	public final String getDeviceName() {
		Component component = controller.getManager().getRepository().getComponent(componentId);
		if (component != null)
			return component.getSerial();
		return "";
	}
	
	public final String getDeviceDescription() {
		Component component = controller.getManager().getRepository().getComponent(componentId);
		if (component != null)
			return component.getDescription();
		return "";
	}
	
	public final TargetClass getStatus() {
		Component component = controller.getManager().getRepository().getComponent(componentId);
		if (component != null) {
			return component.getTargetClass();
		}
		// UNKNOWN covers component ids the repository cannot resolve.
		return TargetClass.UNKNOWN;
	}
	
	public final void send(Task task) {
		
		if (entryId.isEmpty())
			controller.addAction(state, task);
		else
			controller.updateAction(state, task);
	}
}
