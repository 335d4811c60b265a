/*
 * Mirrors a multi-color light's color and blink flag for a scene action and writes "color" and
 * "blink" into the state's "states" object. Fields load from the light, then from updateFromJson;
 * setColorAndBlink only edits the outgoing state, so getColor and isBlink keep the last loaded
 * values.
 */
package com.dorlelia.bagon.g.component;

import com.dorlelia.bagon.device2.MultiColorLight;
import com.dorlelia.bagon.scene.Scene;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ColorBlinkComponent extends BaseComponent {

	private Set colorSet;
	private int color;
	private boolean blink;
	
	public ColorBlinkComponent(MultiColorLight light, Scene scene) {
		super(light, scene);
		color = 0;
		blink = false;
		
		color = light.getColor();
		blink = light.isBlink();
		colorSet = light.getSupportedColors();
	}
	
	@Override
	public final void updateFromJson(JSONObject updateJson) {
		super.updateFromJson(updateJson);
		JSONObject statesJson = updateJson.optJSONObject("states");
		if (statesJson == null) {
			statesJson = new JSONObject();
		}
		// Only keys that parse are copied, so an update with just {"color": 3} yields states
		// {"color": 3} and leaves blink unchanged.
		JSONObject newStatesJson = new JSONObject();
		try {
			// A missing "states" object is treated as empty, so both fields are skipped.
			int colorValue = statesJson.getInt("color");
			newStatesJson.put("color", colorValue);
			color = colorValue;
		}
		catch (JSONException e) {
			// No value for key color
		}
		try {
			boolean blinkValue = statesJson.getBoolean("blink");
			newStatesJson.put("blink", blinkValue);
			blink = blinkValue;
		}
		catch (JSONException e) {
			// No value for blink key
		}
		
		try {
			// Stored even when empty, so after an update the state carries a "states" object,
			// possibly {}.
			this.getState().put("states", newStatesJson);
		} catch (JSONException e1) {
			// Do nothing
		}
	}
	
	public final int getColor() {
		return color;
	}
	
	public final void setColorAndBlink(int newColor, boolean blink) {
				
		JSONObject statesJson;
		try {
			// Reusing the current states object keeps earlier keys, and color and blink are then
			// overwritten together.
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("color", newColor)
					  .put("blink", blink);
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}
	}
	
	public final boolean isBlink() {
		return blink;
	}
}
