/*
 * Represents a thermostat backed by a ThermostatCallbacks driver, which the constructor registers
 * this component with. Driver events enter onStateChanged, where each value is compared with the
 * cached operating state, setpoints, temperature, mode and fan mode, and only changes go into the
 * reported delta. Commands arrive as JSON in onStatesChanged, are passed to the driver's setters
 * and are echoed in a report. toJson serializes the cached values together with fixed lists of
 * supported modes, setpoints and fan modes.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.HvacState;
import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.b.capability.ThermostatProperty;

public final class ThermostatComponent extends Component implements CollectionListener {

	/**
	 * Filled only in the constructor with three modes, two setpoints and three fan modes; nothing
	 * else in the class changes them, and toJson lists them as they are.
	 */
	private final Set supportedModes	= new HashSet();
	private final Set supportedSetpoints;
	private final Set supportedFanModes;
	
	/**
	 * These start at zero, OFF, AUTO and IDLE, so the first driver report of any other value
	 * counts as a change.
	 */
	private double heatSetpoint;
	private double coolSetpoint;
	private double temperature;
	
	private ThermostatMode mode;
	private FanMode fanMode;
	private HvacState operatingState;
	private final ThermostatCallbacks driver;
	
	public ThermostatComponent(Device device, int ordinal, ThermostatCallbacks target) {
		super(device, ordinal, 1);
		
		supportedModes.add(ThermostatMode.OFF);
		supportedModes.add(ThermostatMode.HEAT);
		supportedModes.add(ThermostatMode.COOL);
		
		supportedSetpoints	= new HashSet();
		supportedSetpoints.add(SetpointMode.HEAT);
		supportedSetpoints.add(SetpointMode.COOL);
		
		supportedFanModes	= new HashSet();
		supportedFanModes.add(FanMode.AUTO);
		supportedFanModes.add(FanMode.ON);
		supportedFanModes.add(FanMode.CIRCULATION);
		
		heatSetpoint	= 0.0d;
		coolSetpoint	= 0.0d;
		temperature		= 0.0d;
		
		mode			= ThermostatMode.OFF;
		fanMode			= FanMode.AUTO;
		operatingState	= HvacState.IDLE;
		
		driver = target;
		// Registration comes after every field is set, so any early callback compares against
		// initialized values.
		driver.setListener(this);
	}

	@Override
	public final void onStateChanged(Collection entries) {
		JSONObject delta		= new JSONObject();
		// Created only when a setpoint changes, so a batch with no setpoint change adds no
		// setpoint key.
		JSONObject setpointJObj	= null;
		
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Map.Entry entry			= (Map.Entry) it.next();
			
			switch ((ThermostatProperty) entry.getKey()) {			
			case OPER:
				HvacState tempState = (HvacState) entry.getValue();

				if (tempState != operatingState) {
					try {
						delta.put("operating_state", tempState.toString());
						operatingState = tempState;
					} catch(JSONException ex) {
						// ignore
					}
				}
				break;

			case SETPOINT_HEAT:
				double tempHeat = ((Double) entry.getValue()).doubleValue();
				
				if (tempHeat != heatSetpoint) {
					if (setpointJObj == null) {
						setpointJObj = new JSONObject();
					}
					
					try {
						setpointJObj.put("heat", tempHeat);
						heatSetpoint = tempHeat;
					} catch(JSONException ex) {
						// ignore
					}
				}
				break;
				
			case SETPOINT_COOL:
				double tempCool = ((Double) entry.getValue()).doubleValue();
				
				if (tempCool != coolSetpoint) {
					if (setpointJObj == null) {
						setpointJObj = new JSONObject();
					}
					
					try {
						setpointJObj.put("cool", tempCool);
						coolSetpoint = tempCool;
					} catch(JSONException ex) {
						// ignore
					}
				}
				break;
				
			case MODE:
				ThermostatMode tempMode = (ThermostatMode) entry.getValue();
				
				if (tempMode != mode) {
					try {
						delta.put("mode", tempMode.toString());
						mode = tempMode;
					} catch(JSONException ex) {
						// ignore
					}
				}
				break;
			
			case TEMPERATURE:
				double tempTemp = ((Double) entry.getValue()).doubleValue();
				
				if (tempTemp != temperature) {
					try {
						delta.put("temperature", tempTemp);
						temperature = tempTemp;
					} catch(JSONException ex) {
						// ignore
					}
				}
				break;
			
			case FAN_MODE:
				FanMode tempFanMode = (FanMode) entry.getValue();
				
				if (tempFanMode != fanMode) {
					try {
						delta.put("fan_mode", tempFanMode.toString());
						fanMode = tempFanMode;
					} catch(JSONException ex) {
						// ignore
					}
				}
				break;
			}
		}

		// Added after the loop so that heat and cool changes from one batch share a single nested
		// object. Example: SETPOINT_HEAT 20.0 (cached 0.0) and TEMPERATURE 21.5 (cached 0.0) give
		// {"temperature":21.5,"setpoint":{"heat":20.0}}.
		if (setpointJObj != null) {
			try {
				delta.put("setpoint", setpointJObj);
				
			} catch(JSONException ex) {
				// ignore
			}
		}
		
		if (delta.length() > 0) {
			reportStates(delta);
		}
	}

	@Override
	public final JSONObject toJson() {
		JSONObject object = new JSONObject();
		
		try {
			object.put("id", String.valueOf(getId()));
			object.put("type", "honeywell_th8320zw1007");
			object.put("order", getOrdinal());
			
			JSONObject state	= new JSONObject();
			
			JSONObject setpoint	= new JSONObject();
			
			setpoint.put("heat", heatSetpoint).put("cool", coolSetpoint);
			
			state.put("setpoint", setpoint);
			
			state.put("mode", mode.toString());
			
			// HashSet iteration order is unspecified, so the element order of these supported
			// arrays is not fixed.
			JSONArray supportedModeJArray	= new JSONArray();
			Iterator modeIter				= supportedModes.iterator();
			
			while (modeIter.hasNext()) {
				ThermostatMode m	= (ThermostatMode) modeIter.next();
				
				supportedModeJArray.put(m.toString());
			}
			
			state.put("supported_mode", supportedModeJArray);
			
			JSONArray supportedSetpointJArray	= new JSONArray();
			Iterator setpointIter				= supportedSetpoints.iterator();
			
			while (setpointIter.hasNext()) {
				SetpointMode s	= (SetpointMode) setpointIter.next();
				
				supportedSetpointJArray.put(s.toString());
			}
			
			state.put("supported_setpoint", supportedSetpointJArray);
			
			state.put("operating_state", operatingState.toString());
			
			state.put("temperature", temperature);
			
			state.put("fan_mode", fanMode.toString());
			
			JSONArray supportedFanModeJArray	= new JSONArray();
			Iterator fanModeIter				= supportedFanModes.iterator();
			
			while (fanModeIter.hasNext()) {
				FanMode f	= (FanMode) fanModeIter.next();
				
				supportedFanModeJArray.put(f.toString());
			}
			
			state.put("supported_fan_mode", supportedFanModeJArray);
			object.put("states", state);
						
		} catch(JSONException ex) {
			// ignore
		}

		return object;
	}
	
	@Override
	public final void onStatesChanged(JSONObject target) {
		JSONObject delta = new JSONObject();
		ThermostatMode tempMode;
		
		if (target.has("mode")) {
			// Any exception thrown here, including one from fromString, drops only the mode key;
			// the remaining keys are still processed.
			try {
				tempMode = ThermostatMode.fromString(target.optString("mode"));				
				// The driver is told the mode even when it equals the cached one; for an unchanged
				// mode only the delta entry is skipped.
				driver.setMode(tempMode);

				if (tempMode != mode) {
					delta.put("mode", tempMode.toString());					
					mode = tempMode;
				}				
			} catch(Exception ex) {
				// ignore
			}
		}

		if (target.optJSONObject("setpoint") != null) {
			// Skipped if "setpoint" is not an object, because optJSONObject then returns null.
			JSONObject setpoint	= target.optJSONObject("setpoint");
			JSONObject deltaSetpoint = new JSONObject();
			
			// Each setpoint present is sent to the driver and echoed in the delta whether or not
			// it differs; heatSetpoint and coolSetpoint are not updated here, only in
			// onStateChanged.
			if (setpoint.has("heat")) {
				double heat	= setpoint.optDouble("heat");
				
				driver.setSetpoint(SetpointMode.HEAT, heat);
				
				try {
					deltaSetpoint.put("heat", heat);
				} catch(Exception ex) {
					// ignore
				}				
			}
			
			if (setpoint.has("cool")) {
				double cool	= setpoint.optDouble("cool");
				driver.setSetpoint(SetpointMode.COOL, cool);
				
				try {
					deltaSetpoint.put("cool", cool);
				} catch(Exception ex) {
					// ignore
				}	
			}

			// A setpoint object with neither heat nor cool still adds an empty setpoint entry,
			// which makes the delta non-empty, so it is reported.
			try {
				delta.put("setpoint", deltaSetpoint);		
			} catch(JSONException ex) {
				// ignore
			}
		}								

		if (target.has("fan_mode")) {
			FanMode tempFanMode;
			
			try {
				tempFanMode	= FanMode.fromString(target.optString("fan_mode"));				
				// As with mode, the driver always receives the fan mode; the cache and the delta
				// change only when it differs.
				driver.setFanMode(tempFanMode);

				if (tempFanMode != fanMode) {
					delta.put("fan_mode", tempFanMode.toString());					
					fanMode = tempFanMode;
				}				
			} catch(Exception ex) {
				// ignore
			}
		}

		if (delta.length() > 0) {
			reportStates(delta);
		}
	}

	@Override
	public final ArrayList getSupportedTypes() {
		ArrayList list = new ArrayList();
		// A single-element list naming this component's type.
		list.add(ComponentType.THERMOSTAT);
		
		return list;
	}
	
	@Override
	public final String getKind() {
		return "honeywell_th8320zw1007";
	}
}
