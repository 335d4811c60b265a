/*
 * A scene action that can reload its fields from JSON.
 */
package com.dorlelia.bagon.g.component;

import com.dorlelia.bagon.scene.Action;

import org.json.JSONObject;

public interface JsonComponent extends Action {
	public void updateFromJson(JSONObject updateJson);
}
