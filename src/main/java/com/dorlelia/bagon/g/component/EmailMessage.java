/*
 * Represents an email action in a scene, either new (empty id) or loaded from stored JSON with
 * "id", "to", "subject" and "msg". send() builds a fresh EMAIL message from its arguments, not
 * from the loaded fields, and asks the scene to add it when the id is empty or to update it
 * otherwise.
 */
package com.dorlelia.bagon.g.component;

import android.util.Log;

import com.dorlelia.bagon.scene.Action;
import com.dorlelia.bagon.scene.ActionType;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.service.Task;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmailMessage implements Action {

	private static String logTag = "bagon";
	private final Scene controller;
	private String id;
	private String recipient;
	private String subject;
	private String body;
	
	public EmailMessage(Scene scene) {
		
		controller = scene;
		id = "";
		recipient = "";
		subject = "";
		body = "";
	}
	
	public EmailMessage(JSONObject updateJson, Scene scene) {
		
		id = "";
		recipient = "";
		subject = "";
		body = "";
		
		if (updateJson != null) {
			// optString turns each missing key into an empty string, so JSON without "id" yields a
			// new action.
			id = updateJson.optString("id");
			recipient = updateJson.optString("to");
			subject = updateJson.optString("subject");
			body = updateJson.optString("msg");
		}
		
		controller = scene;
	}
	
	@Override
	public final String getId() {
		return id;
	}
	
	public final String getRecipient() {
		return recipient;
	}
	
	public final String getSubject() {
		return subject;
	}
	
	public final String getBody() {
		return body;
	}
	
	public final void send(String to, String subject, String msg, Task task) {
		
		JSONObject json = new JSONObject();
		
		try {
			if (!id.isEmpty())
				json.put("id", id);
			json.put("type", ActionType.EMAIL.toString());
			json.put("to", to);
			json.put("subject", subject);
			json.put("msg", msg);
		} catch (JSONException e) {
			// When building fails, the task is failed and the scene is not contacted.
			Log.e(logTag, "invalid update message", e);
			task.fail("invalid message");
			return;
		}
		
		if (id.isEmpty())
			controller.addAction(json, task);
		else
			controller.updateAction(json, task);
	}
}
