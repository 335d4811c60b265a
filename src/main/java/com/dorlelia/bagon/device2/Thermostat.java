/*
 * Holds a thermostat's setpoints, mode, fan mode, operating state, measured temperature and
 * supported mode lists, parsed from "states" at construction and merged from partial updates in
 * updateStates. Setters do not change local fields; they send a one-key state change through the
 * inherited updateObjectState or updateStringState, and the new value appears only when a later
 * updateStates reports it. Every updateStates call ends by passing this thermostat to each
 * MessageCallback listener. The temperature is exposed as the ValueSource value, and the class
 * builds a ThermostatComponent and a ThermostatRule for scenes.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.MessageCallback;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.g.component.JsonComponent;
import com.dorlelia.bagon.g.component.ThermostatComponent;
import com.dorlelia.bagon.controller.ThermostatRule;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.service.Task;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Thermostat extends DeviceComponent implements
com.dorlelia.bagon.g.component.ComponentFactory,
com.dorlelia.bagon.controller.ComponentFactory,
ValueSource {
	private double heatSetpoint = 0;
	private double coolSetpoint = 0;
	private double ecoHeatSetpoint = 0;
	private double ecoCoolSetpoint = 0;
	private double awaySetpoint = 0;
	private double temperature = 0;
	/**
	 * Holds ThermostatMode entries in the order the device listed them; labels that match nothing
	 * are kept as UNKNOWN entries rather than dropped.
	 */
	private final ArrayList supportedModes = new ArrayList();
	private final ArrayList supportedFanModes = new ArrayList();
	private ThermostatMode mode;
	private FanMode fanMode;
	private OperatingState operatingState;

	public Thermostat(JSONObject origin) {
		super(origin);
		
		// Without "states", mode, fanMode and operatingState stay null until updateStates sets
		// them.
		JSONObject states = origin.optJSONObject("states");
		if (states == null) {
			return;
		}
		JSONObject setpoint = states.optJSONObject("setpoint");
		if (setpoint != null) {
			// Missing setpoint keys default to 0, as do all setpoints when the "setpoint" object
			// is absent.
			heatSetpoint = setpoint.optDouble("heat", 0);
			coolSetpoint = setpoint.optDouble("cool", 0);
			ecoHeatSetpoint = setpoint.optDouble("ecoheat", 0);
			ecoCoolSetpoint = setpoint.optDouble("ecocool", 0);
			awaySetpoint = setpoint.optDouble("away", 0);
		}
		// A missing "mode" key gives an empty string, which fromString turns into UNKNOWN; a
		// missing "fan_mode" likewise becomes AUTO.
		mode = ThermostatMode.fromString(states.optString("mode"));
		fanMode = FanMode.fromString(states.optString("fan_mode"));

		operatingState = OperatingState.fromString(states.optString("operating_state"));

		temperature = states.optDouble("temperature", 0);
		
		JSONArray modeList = states.optJSONArray("supported_mode");
		JSONArray fanModeList = states.optJSONArray("supported_fan_mode");
		// Entries are appended, so duplicates in the device list remain duplicates here.
		if (modeList != null) {
			for (int i = 0; i < modeList.length(); ++i) {
				ThermostatMode m = ThermostatMode.fromString(modeList.optString(i));
				supportedModes.add(m);
			}
		}
		if (fanModeList != null) {
			for (int i = 0; i < fanModeList.length(); ++i) {
				FanMode m = FanMode.fromString(fanModeList.optString(i));
				supportedFanModes.add(m);
			}
		}
	}
	
	public final boolean addListener(MessageCallback l) {
		return super.addListener(l);
	}

	public final boolean removeListener(MessageCallback l) {
		return super.removeListener(l);
	}
	
	public final double getHeatSetpoint() {
		return this.heatSetpoint;
	}

	public final void setHeatSetpoint(double value, Task task) {
		JSONObject state;
		try {
			// Only the "heat" key is sent, for example {"heat":21.5} under "setpoint", so the
			// other setpoints stay as the device has them; heatSetpoint itself changes only when
			// updateStates later reports it.
			state = new JSONObject().put("heat", value);
		} catch (JSONException e) {
			// A put failure fails the task and returns before any update is sent.
			task.fail("internal error");
			return;
		}
		updateObjectState("setpoint", state, task);
	}

	public final double getCoolSetpoint() {
		return this.coolSetpoint;
	}

	public final void setCoolSetpoint(double value, Task task) {
		JSONObject state;
		try {
			state = new JSONObject().put("cool", value);
		} catch (JSONException e) {
			task.fail("internal error");
			return;
		}
		updateObjectState("setpoint", state, task);
	}

	public final double getEcoHeatSetpoint() {
		return this.ecoHeatSetpoint;
	}

	public final void setEcoHeatSetpoint(double value, Task task) {
		JSONObject state;
		try {
			state = new JSONObject().put("ecoheat", value);
		} catch (JSONException e) {
			task.fail("internal error");
			return;
		}
		updateObjectState("setpoint", state, task);
	}

	public final double getEcoCoolSetpoint() {
		return this.ecoCoolSetpoint;
	}

	public final void setEcoCoolSetpoint(double value, Task task) {
		JSONObject state;
		try {
			state = new JSONObject().put("ecocool", value);
		} catch (JSONException e) {
			task.fail("internal error");
			return;
		}
		updateObjectState("setpoint", state, task);
	}

	public final double getAwaySetpoint() {
		return this.awaySetpoint;
	}

	public final ThermostatMode getMode() {
		return this.mode;
	}

	/**
	 * mode must be non-null, since its label is read with toString; the label, such as "ecoheat",
	 * is sent as the "mode" string state.
	 */
	public final void setMode(ThermostatMode mode, Task task) {
		updateStringState("mode", mode.toString(), task);
	}

	public final FanMode getFanMode() {
		return this.fanMode;
	}

	/**
	 * True when the device listed at least one fan mode, counting unmatched labels stored as AUTO.
	 */
	public boolean hasFanModes() {
		return supportedFanModes.size() > 0;
	}
	public final void setFanMode(FanMode mode, Task task) {
		updateStringState("fan_mode", mode.toString(), task);
	}
	
	/**
	 * Returns a shallow copy, so callers may add or remove entries without touching the stored
	 * list.
	 */
	public final ArrayList getSupportedModes() {
		return (ArrayList) supportedModes.clone();
	}

	public final ArrayList getSupportedFanModes() {
		return (ArrayList) supportedFanModes.clone();
	}

	
	/* Override: ValueSource */
	
	@Override
	public final double getValue() {
		// Reports the last measured temperature, which stays 0 until one is received.
		return temperature;
	}

	@Override
	public final void updateStates(JSONObject states) {
		new StringBuilder().append(getClass().getSimpleName()).append(":updateStates");

		JSONObject setpoint = states.optJSONObject("setpoint");
		if (setpoint != null) {
			// Each setpoint falls back to its current value, so a partial object such as
			// {"cool":24} changes only coolSetpoint.
			heatSetpoint = setpoint.optDouble("heat", heatSetpoint);
			coolSetpoint = setpoint.optDouble("cool", coolSetpoint);
			ecoHeatSetpoint = setpoint.optDouble("ecoheat", ecoHeatSetpoint);
			ecoCoolSetpoint = setpoint.optDouble("ecocool", ecoCoolSetpoint);
			awaySetpoint = setpoint.optDouble("away", awaySetpoint);
		}
		// The fallback is the current label, so a missing key keeps the mode; if mode is still
		// null the fallback "" makes it UNKNOWN, so after any update mode, fanMode and
		// operatingState are non-null.
		mode = ThermostatMode.fromString(states.optString("mode", mode == null ? "" : mode.toString()));
		fanMode = FanMode.fromString(states.optString("fan_mode", fanMode == null ? "" : fanMode.toString()));

		operatingState = OperatingState.fromString(states.optString("operating_state", operatingState == null ? "" : operatingState.toString()));

		temperature = states.optDouble("temperature", temperature);
		
		// A list is replaced only when its key is present; a present key whose value is not an
		// array, such as null, empties the list.
		if (states.has("supported_mode")) {
			supportedModes.clear();
			JSONArray modeList = states.optJSONArray("supported_mode");
			if (modeList != null) {
				for (int i = 0; i < modeList.length(); ++i) {
					ThermostatMode m = ThermostatMode.fromString(modeList.optString(i));
					supportedModes.add(m);
				}
			}
		}
		if (states.has("supported_fan_mode")) {
			supportedFanModes.clear();
			JSONArray fanModeList = states.optJSONArray("supported_fan_mode");
			if (fanModeList != null) {
				for (int i = 0; i < fanModeList.length(); ++i) {
					FanMode m = FanMode.fromString(fanModeList.optString(i));
					supportedFanModes.add(m);
				}
			}
		}

		// Listeners are notified on every call, even when no field changed.
		ArrayList listeners = getListeners();
		for (BaseCallback listener : (ArrayList<BaseCallback>)listeners) {
			if (listener instanceof MessageCallback) {
				((MessageCallback) listener).onMessage(this);
			}
		}
	}

	/* Override: ComponentFactory */

	@Override
	public final ArrayList getTargetClasses() {
		ArrayList filter = new ArrayList();
		filter.add(TargetClass.THERMOSTAT);
		return filter;
	}

	@Override
	public final JsonComponent createComponent(Scene scene) {
		return new ThermostatComponent(this, scene);
	}

	@Override
	public final UpdatableComponent create(Scene scene) {
		return new ThermostatRule(this, scene);
	}


}
