/*
 * Represents a notification action in a scene, either new (empty id) or loaded from JSON with "id"
 * and "msg". send() builds a fresh NOTIFICATION message from its argument rather than the loaded
 * text, and asks the scene to add it for an empty id or to update it otherwise.
 */
package com.dorlelia.bagon.g.component;

import android.util.Log;

import com.dorlelia.bagon.scene.Action;
import com.dorlelia.bagon.scene.ActionType;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.service.Task;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationMessage implements Action {

	private static String logTag = "bagon";
	private final Scene controller;
	private String id;
	private String message;
	
	public NotificationMessage(Scene scene) {
		
		controller = scene;
		id = "";
		message = "";
	}
	
	public NotificationMessage(JSONObject updateJson, Scene scene) {
		
		id = "";
		message = "";
		
		// A null JSON leaves id and message empty, which gives a new action.
		if (updateJson != null) {
			id = updateJson.optString("id");
			message = updateJson.optString("msg");
		}
		
		controller = scene;
	}
	
	@Override
	public final String getId() {
		return id;
	}
	
	public final String getMessage() {
		return message;
	}
	
	public final void send(String msg, Task task) {
		
		JSONObject json = new JSONObject();
		
		try {
			if (!id.isEmpty())
				json.put("id", id);
			json.put("type", ActionType.NOTIFICATION.toString());
			json.put("msg", msg);
		} catch (JSONException e) {
			Log.e(logTag, "invalid update message", e);
			// The task is failed and the scene is not contacted.
			task.fail("invalid message");
			return;
		}
		
		if (id.isEmpty())
			controller.addAction(json, task);
		else
			controller.updateAction(json, task);
	}
}
