/*
 * Models a switchable outlet with two states: "oper", the reported on/off state exposed through
 * isOn, and "admin", the requested state that turnOn and turnOff write. Both are read from
 * "states" in the constructor and refreshed by updateStates, which notifies StateCallback
 * listeners only when "oper" is present. The class serves two factory interfaces, producing an
 * AdminComponent and an OutletDevice bound to the given scene.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.StateCallback;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.g.component.AdminComponent;
import com.dorlelia.bagon.g.component.JsonComponent;
import com.dorlelia.bagon.controller.OutletDevice;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.service.Task;

import java.util.ArrayList;

import org.json.JSONObject;

public class BinarySwitch extends DeviceComponent implements 
com.dorlelia.bagon.appwidget.WidgetSource,
com.dorlelia.bagon.g.component.ComponentFactory,
com.dorlelia.bagon.controller.ComponentFactory {

	private boolean on;
	private boolean admin;

	public BinarySwitch(JSONObject origin) {
		super(origin);
		on = false;
		admin = false;
		
		JSONObject states = origin.optJSONObject("states");
		if (states == null) {
			return;
		}
		if (states.optString("oper").equals("on"))
			on = true;

		if (states.optString("admin").equals("on"))
			admin = true;
	}
	
	public final boolean addListener(StateCallback l) {
		return super.addListener(l);
	}

	public final boolean removeListener(StateCallback l) {
		return super.removeListener(l);
	}
	
	public final boolean isOn() {
		return on;
	}

	/**
	 * Writes only the requested "admin" state; isOn keeps its old value until a later update
	 * carries "oper".
	 */
	public final void turnOn(Task task) {
		updateStringState("admin", "on", task);
	}

	public final void turnOff(Task task) {
		updateStringState("admin", "off", task);
	}

	@Override
	public void updateStates(JSONObject states) {
		new StringBuilder().append(getClass().getSimpleName()).append(":updateStates");

		String adminState = states.optString("admin");
		// An absent "admin" key yields an empty string and keeps the previous value; this key
		// never triggers listeners.
		if (!adminState.isEmpty())
			admin = adminState.equals("on");

		String oper = states.optString("oper");
		// Listeners hear only about "oper"; for example an update of {"admin":"on"} alone changes
		// admin and calls no onStateChanged.
		if (!oper.isEmpty()) {
			on = oper.equals("on");
			
			ArrayList listeners = getListeners();
			for (BaseCallback listener : (ArrayList<BaseCallback>)listeners) {
				if (listener instanceof StateCallback) {
					((StateCallback) listener).onStateChanged();
				}
			}
		}
	}

	/* Override: ComponentFactory */

	@Override
	public final ArrayList getTargetClasses() {
		ArrayList filter = new ArrayList();
		filter.add(TargetClass.LIGHT);
		filter.add(TargetClass.FRIDGE);
		filter.add(TargetClass.POWER_SWITCH);
		filter.add(TargetClass.RECEPTACLE);
		return filter;
	}
	
	@Override
	public final JsonComponent createComponent(Scene scene) {
		return new AdminComponent(this, scene);
	}

	@Override
	public final UpdatableComponent create(Scene scene) {
		return new OutletDevice(this, scene);
	}

}
