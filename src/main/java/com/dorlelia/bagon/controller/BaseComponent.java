/*
 * Keeps one trigger's fields in step with a cached JSON message that is later sent to the scene.
 * Incoming messages go through update, which copies id, component_id, group and states into both
 * the fields and the cache. Setters such as setGroup and setDuration change the cache in place,
 * and subclasses reach it through getMessage to add their own state keys. send then passes the
 * whole cached message to the scene, adding it when no id is known yet and updating it otherwise.
 * Name, description and type are not stored; they are looked up in the scene's repository by
 * componentId on each call.
 */
package com.dorlelia.bagon.controller;

import android.util.Log;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.Trigger;
import com.dorlelia.bagon.scene.TriggerType;
import com.dorlelia.bagon.service.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for component triggers. Takes care of state tracking, and building
 * update JSON messages.
 *
 */
public class BaseComponent implements UpdatableComponent {

	private final Scene controller;

	private String id;
	private String componentId;
	private int group;
	private int duration;
	/**
	 * Outgoing message cache. It starts with type, component_id and group, and every setter writes
	 * into it, so send can pass it as it stands.
	 */
	private final JSONObject message;

	private static String TAG = "bagon";

	public BaseComponent(Component component, Scene controller) {

		id = "";
		componentId = "";
		group = 0;
		duration = 0;

		// The label becomes componentId, which is both the key for repository lookups and the
		// component_id written into the message.
		componentId = component.getLabel();

		this.controller = controller;

		message = new JSONObject();
		try {
			message.put("type", TriggerType.COMPONENT.toString());
			message.put("component_id", componentId);
			message.put("group", group);
		} catch (JSONException e) {
			// Should not be possible
		}
	}

	@Override
	public void update(JSONObject msg) {
		// implement the common part,
		// and reuse this by extended class

		id = msg.optString("id");
		// optString and optInt give "" and 0 for missing keys, so a message without an id sends
		// this trigger back onto the add path in send.
		componentId = msg.optString("component_id");
		group = msg.optInt("group");
		final JSONObject states = msg.optJSONObject("states");
		// A message without "states" leaves the duration as it was.
		if (states != null)
			duration = states.optInt("dura");

		// Copy to cache silently
		try {
			message.put("id", id);
			message.put("component_id", componentId);
			message.put("group", group);
			message.put("dura", duration);
			// When states is null, put removes any cached states key, which drops state keys a
			// subclass wrote there earlier.
			message.put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	protected final JSONObject getMessage() {
		return message;
	}

	@Override
	public final String getId() {
		return id;
	}

	public final String getComponentId() {
		return componentId;
	}

	public final String getName() {
		// Returns the component's serial, not its label, or "" when the repository has no
		// component under componentId.
		Component component = controller.getManager().getRepository().getComponent(componentId);
		return component == null ? "" : component.getSerial();
	}

	public final String getDescription() {
		Component component = controller.getManager().getRepository().getComponent(componentId);
		return component == null ? "" : component.getDescription();
	}

	public final TargetClass getType() {
		Component component = controller.getManager().getRepository().getComponent(componentId);
		return component == null ? TargetClass.UNKNOWN : component.getTargetClass();
	}

	//
	// BEGIN Trigger interface
	//

	@Override
	public final int getPriority() {
		return group;
	}

	//
	// END Trigger interface
	//

	public final void setGroup(int group) {
		this.group = group;
		try {
			message.put("group", group);
		} catch (JSONException e) {
			Log.e(TAG, "invalid update message", e);
		}
	}

	/**
	 * An empty id means no non-empty id has come in through update, so the message is added;
	 * otherwise the existing trigger is updated.
	 */
	public final void send(Task task) {
		if (id.isEmpty()) {
			controller.addTrigger(message, task);
		} else {
			controller.updateTrigger(message, task);
		}
	}

	public void setDuration(int dura) {
		duration = dura;

		JSONObject states;
		try {
			// getJSONObject throws when states is absent or not an object, and a fresh object is
			// used then. Otherwise the cached object is changed in place, so its other keys stay.
			states = message.getJSONObject("states");
		} catch (JSONException e) {
			states = new JSONObject();
		}

		try {
			states.put("dura", dura);
			message.put("states", states);
		} catch (JSONException e) {
			// Should never occur
		}
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public int compareTo(Object object) {
		Trigger that = (Trigger) object;
		// Orders by group ascending, for example group 2 against priority 5 gives -1. A
		// non-Trigger argument makes the cast throw ClassCastException.
		return this.group > that.getPriority() ? 1 : (this.group < that.getPriority() ? -1 : 0);
	}

}
