/*
 * A Trigger that can refresh its state from an incoming JSON message.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.scene.Trigger;

import org.json.JSONObject;

public interface UpdatableComponent extends Trigger {

	void update(JSONObject msg);
}
