/*
 * Models an on/off sensor whose state comes from the "oper" field of device JSON. That field is
 * read once at construction and again on each updateStates call, and a reported "oper" value
 * notifies the DataLoadCallback listeners. As a controller factory, the class lists seven sensor
 * target classes and builds a TimedSwitch bound to this sensor for a scene.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.DataLoadCallback;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.controller.TimedSwitch;
import com.dorlelia.bagon.controller.UpdatableComponent;

import java.util.ArrayList;

import org.json.JSONObject;

public class BinarySensor extends DeviceComponent implements
com.dorlelia.bagon.controller.ComponentFactory {
	
	/**
	 * True only when the last reported "oper" value was exactly "on"; any other value, including
	 * "off", leaves it false.
	 */
	private boolean on;

	public BinarySensor(JSONObject origin) {
		super(origin);
		on = false;
		
		JSONObject states = origin.optJSONObject("states");
		if (states == null) {
			return;
		}
		String oper = states.optString("oper");
		if (oper.equals("on")) {
			on = true;
		}
	}
	
	public final boolean addListener(DataLoadCallback l) {
		return super.addListener(l);
	}

	public final boolean removeListener(DataLoadCallback l) {
		return super.removeListener(l);
	}
	
	public final boolean isOn() {
		return on;
	}

	@Override
	public void updateStates(JSONObject states) {
		new StringBuilder().append(getClass().getSimpleName()).append(":updateStates");

		String oper = states.optString("oper");
		// optString yields an empty string when "oper" is absent, so an update without it leaves
		// the state unchanged and notifies no listener.
		if (!oper.isEmpty()) {
			on = oper.equals("on");
			
			ArrayList listeners = getListeners();
			for (BaseCallback listener : (ArrayList<BaseCallback>)listeners) {
				if (listener instanceof DataLoadCallback) {
					((DataLoadCallback) listener).onDataLoaded();
				}
			}			
		}
	}

	/* Override: ComponentFactory */

	@Override
	public ArrayList getTargetClasses() {
		ArrayList filter = new ArrayList();
		filter.add(TargetClass.MOTION_SENSOR);
		filter.add(TargetClass.DOORWINDOW_SENSOR);
		filter.add(TargetClass.CO_SENSOR);
		filter.add(TargetClass.FLOOD_SENSOR);
		filter.add(TargetClass.OVERHEAT_SENSOR);
		filter.add(TargetClass.SMOKE_SENSOR);
		filter.add(TargetClass.TAMPER_SENSOR);
		return filter;
	}

	@Override
	public UpdatableComponent create(Scene scene) {
		return new TimedSwitch(this, scene);
	}

}
