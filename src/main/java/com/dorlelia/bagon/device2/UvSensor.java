/*
 * Holds an integer UV reading from the "value" state, read at construction and replaced on each
 * updateStates call, after which every CancelCallback listener has onCancelled called. As a
 * controller factory it lists only UV_SENSOR and builds a ValueRule over this sensor for a scene.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.CancelCallback;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.controller.ValueRule;

import java.util.ArrayList;

import org.json.JSONObject;

public final class UvSensor extends DeviceComponent implements
com.dorlelia.bagon.controller.ComponentFactory {

	private int value = 0;

	public UvSensor(JSONObject origin) {
		super(origin);
		
		JSONObject states = origin.optJSONObject("states");
		if (states == null) {
			return;
		}
		// A missing "value" key leaves the reading at 0.
		value = states.optInt("value", 0);
	}
	
	public final boolean addListener(CancelCallback l) {
		return super.addListener(l);
	}

	public final boolean removeListener(CancelCallback l) {
		return super.removeListener(l);
	}
	
	/**
	 * The int reading is widened to double, so a reading of 7 is returned as 7.0.
	 */
	public final double getValue() {
		return this.value;
	}

	@Override
	public final void updateStates(JSONObject states) {
		value = states.optInt("value", 0);
		
		ArrayList listeners = getListeners();
		for (BaseCallback listener : (ArrayList<BaseCallback>)listeners) {
			if (listener instanceof CancelCallback) {
				((CancelCallback) listener).onCancelled();
			}
		}
	}

	/* Override: ComponentFactory */

	@Override
	public final ArrayList getTargetClasses() {
		ArrayList filter = new ArrayList();
		filter.add(TargetClass.UV_SENSOR);
		return filter;
	}

	@Override
	public final UpdatableComponent create(Scene scene) {
		return new ValueRule(this, scene);
	}

}
