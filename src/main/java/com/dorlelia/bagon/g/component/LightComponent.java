/*
 * Mirrors a color light's power, brightness and xy color point for a scene action and writes
 * "oper", "bright" and "xy" into the state's "states" object. Fields load from the light, then
 * from updateFromJson; turnOn and turnOff only edit the outgoing state, so the getters keep the
 * last loaded values.
 */
package com.dorlelia.bagon.g.component;

import android.graphics.PointF;

import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LightComponent extends BaseComponent {

	private PointF color;
	private int brightness;
	private boolean on;
	
	public LightComponent(ColorLight colorLight, Scene scene) {
		super(colorLight, scene);
		on = false;
		brightness = 0;
		
		on = colorLight.isPowerOn();
		brightness = colorLight.getBrightness();
		color = colorLight.getPosition();
	}
	
	@Override
	public final void updateFromJson(JSONObject updateJson) {
		super.updateFromJson(updateJson);
		JSONObject statesJson = updateJson.optJSONObject("states");
		if (statesJson == null) {
			statesJson = new JSONObject();
		}
		// Each key is parsed on its own, and only the ones that parse are copied.
		JSONObject newStatesJson = new JSONObject();
		try {
			String onStateValue = statesJson.getString("oper");
			newStatesJson.put("oper", onStateValue);
			on = onStateValue.equals("on");
		}
		catch (JSONException e) {
			// No value for oper key
		}
		try {
			brightness = statesJson.getInt("bright");
			newStatesJson.put("bright", brightness);
		}
		catch (JSONException e) {
			// No value for bright key
		}
		try {
			JSONArray xyJson = statesJson.getJSONArray("xy");
			// Arrays of any other length are ignored and the old color is kept; [0.5, 0.25]
			// becomes PointF(0.5f, 0.25f).
			if (xyJson.length() == 2) {
				newStatesJson.put("xy", xyJson);
				color = new PointF((float) xyJson.getDouble(0), (float) xyJson.getDouble(1));
			}
		}
		catch (JSONException e) {
			// No value for xy key
		}
		
		try {
			// Stored even when empty, so an update without states leaves {} under "states".
			this.getState().put("states", newStatesJson);
		} catch (JSONException e1) {
			// Do nothing
		}
	}
	
	public final int getBrightness() {
		return brightness;
	}
	
	public final PointF getColor() {
		return color;
	}	
	
	public final boolean isOn() {
		return on;
	}
	
	public final void turnOn(PointF newColor, int newBrightness) {
		
		JSONObject statesJson;
		try {
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			// All three keys are set together: turnOn(new PointF(0.5f, 0.25f), 200) gives {"oper":
			// "on", "bright": 200, "xy": [0.5, 0.25]}.
			statesJson.put("oper", "on")
					  .put("bright", newBrightness)
					  .put("xy", new JSONArray().put(newColor.x).put(newColor.y));
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}
	}
	
	public final void turnOff() {
		
		JSONObject statesJson;
		try {
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("oper", "off");
			// Brightness and color from an earlier turnOn are dropped, so the off state carries
			// only "oper".
			statesJson.remove("bright");
			statesJson.remove("xy");
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}
	}
}
