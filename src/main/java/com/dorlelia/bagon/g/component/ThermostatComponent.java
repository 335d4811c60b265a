package com.dorlelia.bagon.g.component;

import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.ThermostatMode;
import com.dorlelia.bagon.scene.Scene;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scene action for thermostat setpoints and mode.
 */
public final class ThermostatComponent extends BaseComponent {

	private static String logTag = "bagon";
	
	private double heat = 0;
	private double cool = 0;
	private double ecoHeat = 0;
	private double ecoCool = 0;
	private double away = 0;
	private ThermostatMode mode;
	
	public ThermostatComponent(Thermostat thermostat, Scene scene) {
		super(thermostat, scene);
		
		heat = thermostat.getHeatSetpoint();
		cool = thermostat.getCoolSetpoint();
		ecoHeat = thermostat.getEcoHeatSetpoint();
		ecoCool = thermostat.getEcoCoolSetpoint();
		away = thermostat.getAwaySetpoint();
		mode = thermostat.getMode();
	}

	@Override
	public final void updateFromJson(JSONObject updateJson) {
		super.updateFromJson(updateJson);
		
		// A missing "states" object is treated as empty, so every key is skipped.
		JSONObject statesJson = updateJson.optJSONObject("states");
		if (statesJson == null) {
			statesJson = new JSONObject();
		}
		JSONObject newStatesJson = new JSONObject();
		try {
			// Flat keys are read first so setpoint values below can replace them; for heat 20 flat
			// and 22 nested, 22 wins.
			heat = statesJson.getDouble("heat");
			newStatesJson.put("heat", heat);
		}
		catch (JSONException e) {
			// No value for heat key
		}
		try {
			cool = statesJson.getDouble("cool");
			newStatesJson.put("cool", cool);
		}
		catch (JSONException e) {
			// No value for cool key
		}
		try {
			ecoHeat = statesJson.getDouble("ecoheat");
			newStatesJson.put("ecoheat", ecoHeat);
		}
		catch (JSONException e) {
			// No value for ecoheat key
		}
		try {
			ecoCool = statesJson.getDouble("ecocool");
			newStatesJson.put("ecocool", ecoCool);
		}
		catch (JSONException e) {
			// No value for ecocool key
		}
		try {
			away = statesJson.getDouble("away");
			newStatesJson.put("away", away);
		}
		catch (JSONException e) {
			// No value for away key
		}
		
		// Values under the setpoint key override the ones read from the main state
		try {
			JSONObject setpointJson = statesJson.getJSONObject("setpoint");
			try {
				heat = setpointJson.getDouble("heat");
				newStatesJson.put("heat", heat);
			}
			catch (JSONException e) {
				// No value for heat key
			}
			try {
				cool = setpointJson.getDouble("cool");
				newStatesJson.put("cool", cool);
			}
			catch (JSONException e) {
				// No value for cool key
			}
			try {
				ecoHeat = setpointJson.getDouble("ecoheat");
				newStatesJson.put("ecoheat", ecoHeat);
			}
			catch (JSONException e) {
				// No value for ecoheat key
			}
			try {
				ecoCool = setpointJson.getDouble("ecocool");
				newStatesJson.put("ecocool", ecoCool);
			}
			catch (JSONException e) {
				// No value for ecocool key
			}
			try {
				away = setpointJson.getDouble("away");
				newStatesJson.put("away", away);
			}
			catch (JSONException e) {
				// No value for away key
			}			
		}
		catch (JSONException e) {
			// No value for setpoint key, not a problem
		}
		
		try {
			// The fromString result is not checked for null before mode.toString().
			String modeValue = statesJson.getString("mode");
			this.mode = ThermostatMode.fromString(modeValue);
			newStatesJson.put("mode", mode.toString());
		}
		catch (JSONException e) {
			// No value for mode key
		}		
	}
		
	/**
	 * Setpoints are written under the nested "setpoint" object, which updateFromJson reads last so
	 * it overrides flat keys.
	 */
	private void setSetpoint(String key, double value) {
		
		JSONObject statesJson;
		try {
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		JSONObject setpointJson;
		try {
			setpointJson = statesJson.getJSONObject("setpoint");
		} catch (JSONException e) {
			setpointJson = new JSONObject();
		}
		
		try {
			// A NaN or infinite value makes put throw; the change is then silently dropped.
			setpointJson.put(key, value);
			statesJson.put("setpoint", setpointJson);
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}
	}
	
	public final double getHeat() {
		return heat;
	}
	
	public final void setHeat(double value) {
		setSetpoint("heat", value);
	}
	
	public final double getCool() {
		return cool;
	}
	
	public final void setCool(double value) {
		setSetpoint("cool", value);
	}
	
	public final double getEcoHeat() {
		return ecoHeat;
	}
	
	public final void setEcoHeat(double value) {
		setSetpoint("ecoheat", value);
	}
	
	public final double getEcoCool() {
		return ecoCool;
	}
	
	public final void setEcoCool(double value) {
		setSetpoint("ecocool", value);
	}
	
	public final double getAway() {
		return away;
	}
	
	public final void setAway(double value) {
		setSetpoint("away", value);
	}
	
	public final ThermostatMode getMode() {
		return mode;
	}
	
	/**
	 * mode must not be null, since its toString is called.
	 */
	public final void setMode(ThermostatMode mode) {
		
		JSONObject statesJson;
		try {
			statesJson = this.getState().getJSONObject("states");
		} catch (JSONException e) {
			statesJson = new JSONObject();
		}
		
		try {
			statesJson.put("mode", mode.toString());
			this.getState().put("states", statesJson);
		}
		catch (JSONException e) {
			// Failed to add json object
		}
	}
	
	/**
	 * Removes every staged change so the next send carries an empty "states".
	 */
	public final void clearStates() {
		JSONObject statesJson = new JSONObject();
		try {
			this.getState().put("states", statesJson);
		} catch (JSONException e) {
			// Do nothing
		}
	}
}
