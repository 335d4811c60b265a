/*
 * A flood sensor built on BinarySensor: it reuses the parent's JSON and only sets its own type tag
 * and component type.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.PlainCapability;

public final class FloodSensorComponent extends BinarySensor {

	public FloodSensorComponent(Device device, int ordinal, int capacity, PlainCapability source) {
		super(device, ordinal, capacity, source);
	}

	@Override
	public final JSONObject toJson() {
		JSONObject object = super.toJson();
		
		try {
			// JSONObject.put replaces any value already stored under the key, so this tag wins
			// over one the parent may have set.
			object.put("type", "flood_sensor");
			
		} catch(JSONException ex) {
			// ignore
		}

		return object;
	}

	@Override
	public final ArrayList getSupportedTypes() {
		ArrayList list = new ArrayList();
		list.add(ComponentType.FLOOD_SENSOR);
		
		return list;
	}
	
	@Override
	public final String getKind() {
		return "flood_sensor";
	}
}
