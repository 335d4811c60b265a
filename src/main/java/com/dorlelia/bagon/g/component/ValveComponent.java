/*
 * Scene component for a gas timer whose one command, closeValve, adds "valve": "close" to the
 * state's "states" object for a later send(), keeping any keys already there.
 */
package com.dorlelia.bagon.g.component;

import com.dorlelia.bagon.device2.GasTimer;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValveComponent extends BaseComponent {

	private static String logTag = "bagon";
	
	public ValveComponent(GasTimer gasDevice, Scene scene) {
		super(gasDevice, scene);
	}
	
	public final void closeValve() {
		
		JSONObject statesJson;
		
		try {
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("valve", "close");
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}	
	}
}
