/*
 * Models a thermostat node. The constructor refuses nodes that lack parameter 64 or 67, binds a
 * temperature sensor when "sensors" lists one, and shares one event listener across the
 * operating-state, mode, setpoint and fan handlers. setCallback creates the single Thermostat
 * device around the binder, and onStart then uses that binder to query states, so setCallback has
 * to come first. applyMode and applyFanMode translate app-level modes into values for the bound
 * mode and fan handlers. The node is polled hourly.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.device.Thermostat;
import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskGroup;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.command2.FanModeCommand;
import com.dorlelia.haf.zwave.command2.OperatingStateCommand;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.command2.SetpointCommand;
import com.dorlelia.haf.zwave.command2.ThermostatModeCommand;
import com.dorlelia.haf.zwave.node.BaseNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericThermostat extends BaseNode {
	SensorMultilevelCommandClass temperatureBinding;
	ThermostatModeCommand modeBinding;
	SetpointCommand setpointBinding;
	OperatingStateCommand operatingStateBinding;
	FanModeCommand fanBinding;
	ThermostatCallbacks binder;
	TaskGroup rootTask;
	int sensorType;
	ThermostatMode mode;

	public GenericThermostat(byte nodeId, NodeIdSource manager, ProgramCommands commands, CommandQueue queue, JSONObject parameter) {
		super(nodeId, manager, commands, queue, parameter);

		if (getParamValue((byte) 86) != 0) {
			markSecureEnabled();
		}
		if ((getParamValue((byte) -104) != 0) && !isSecurityFailed()) {
			markInitialized();
		}
		// A parameter counts as absent when its value is 0 and its size is 0 or security has
		// failed. If either 64 or 67 is absent, the node is refused with
		// UnsupportedOperationException, which node creation has to expect.
		if ((getParamValue((byte) 64) == 0 && (getParamSize((byte) 64) == 0 || isSecurityFailed())) || (getParamValue((byte) 67) == 0 && (getParamSize((byte) 67) == 0 || isSecurityFailed()))) {
			// no thermostat mode or setpoint supported
			// .. this is not thermostat
			throw new UnsupportedOperationException();
		}
		if (hasTemperatureSensor()) {
			// The sensor type comes from the value of parameter 49, falling back to its size when
			// the value is 0. Types below 5 get ThermostatTemperatureListener and all others get
			// ThermostatSensorListener.
			sensorType = getParamValue((byte) 49);
			if (sensorType == 0) {
				sensorType = getParamSize((byte) 49);
			}

			temperatureBinding = new SensorMultilevelCommandClass(commands, queue, nodeId, isSecureEnabled(), this);
			temperatureBinding.setEnabled(isFrequentlyListening());
			if (sensorType < 5) {
				temperatureBinding.setListener(new ThermostatTemperatureListener(this));
			} else {
				temperatureBinding.setListener(new ThermostatSensorListener(this));
			}
			this.addCommandHandler(temperatureBinding);
		}

		// The app-level mode starts as OFF.
		mode = ThermostatMode.OFF;

		// setup tasks
		rootTask = new TaskGroup("Generic Thermostat");
		// One listener instance, built with byte 0, receives reports from every handler bound
		// below.
		ThermostatEventListener eventListener = new ThermostatEventListener(this, (byte) 0);
		if ((getParamValue((byte) 66) != 0) || (getParamSize((byte) 66) != 0 && !isSecurityFailed())) {
			operatingStateBinding = new OperatingStateCommand(commands, queue, nodeId, isSecureEnabled(), this);
			operatingStateBinding.setEnabled(isFrequentlyListening());
			operatingStateBinding.setListener(eventListener);
			this.addCommandHandler(operatingStateBinding);
		}

		// The mode and setpoint handlers are built without a check, because the constructor has
		// already thrown unless both parameters are present.
		modeBinding = new ThermostatModeCommand(commands, queue, nodeId, isSecureEnabled(), this);
		modeBinding.setEnabled(isFrequentlyListening());
		modeBinding.setListener(eventListener);
		this.addCommandHandler(modeBinding);

		setpointBinding = new SetpointCommand(commands, queue, nodeId, isSecureEnabled(), this);
		setpointBinding.setEnabled(isFrequentlyListening());
		setpointBinding.setListener(eventListener);
		this.addCommandHandler(setpointBinding);

		// Fan mode is bound when reported plainly, or securely with security intact; applyFanMode
		// dereferences fanBinding, which stays null otherwise.
		if ((getParamValue((byte) 68) != 0) || (getParamSize((byte) 68) != 0 && !isSecurityFailed())) {
			fanBinding = new FanModeCommand(commands, queue, nodeId, isSecureEnabled(), this);
			fanBinding.setListener(eventListener);
			this.addCommandHandler(fanBinding);
		}

		int sleepPeriodMillisecond = 60 * 60 * 1000;
		this.enablePolling(sleepPeriodMillisecond);
	}

	@Override
	public final void setSecurityKey(NetworkKey key) {
		super.setSecurityKey(key);
		// A handler receives the key only when its parameter size is nonzero and security is
		// intact; the temperature handler must also exist.
		if (!this.isSecurityFailed()) {
			if (getParamSize((byte) 49) != 0 && temperatureBinding != null) {
				temperatureBinding.setSecurityKey(this.getSecurityKey());
			}
			if (getParamSize((byte) 66) != 0) {
				operatingStateBinding.setSecurityKey(this.getSecurityKey());
			}
			if (getParamSize((byte) 64) != 0) {
				modeBinding.setSecurityKey(this.getSecurityKey());
			}
			if (getParamSize((byte) 67) != 0) {
				setpointBinding.setSecurityKey(this.getSecurityKey());
			}
			if (getParamSize((byte) 68) != 0) {
				fanBinding.setSecurityKey(this.getSecurityKey());
			}
		}
	}

	@Override
	public final void setCallback(ZwaveDevice c, int[] endpoints) {
		super.setCallback(c, endpoints);
		binder = new ThermostatCommandHandler(this, (byte) 0);
		// Binder must exist before onStart, which calls binder.queryStates; setCallback has to run
		// first.
		new Thermostat(c, endpoints[0], 1, binder);
	}

	@Override
	public final int getCommandClass() {
		// Returns one endpoint, matching the single Thermostat that setCallback attaches to
		// endpoints[0].
		return 1;
	}

	@Override
	protected final String getNodeName() {
		return "Generic Thermostat";
	}

	private boolean hasTemperatureSensor() {
		boolean ret = false;
		// Returns true on the first entry that SensorType.fromValue maps to Temperature. Entries
		// for which getInt throws JSONException are skipped, and a missing array gives false.
		JSONArray sensors = this.getNodeJson().optJSONArray("sensors");
		if (sensors != null) {
			for (int i = 0; i < sensors.length(); i++) {
				try {
					int sensor = sensors.getInt(i);
					SensorType t = SensorType.fromValue((byte) sensor);
					if (t == SensorType.Temperature) {
						ret = true;
						break;
					}
				} catch (JSONException e) {}
			}
		}
		return ret;
	}

	@Override
	public final void fetch(Callback callback) {
		// The supported fan modes are read first, then the states are queried.
		new TaskChain("Generic Thermostat fetch", callback)
				.add(new ThermostatAuxQueryTask(this, "get supported fan mode"))
				.add(new ThermostatRefreshTask(this, "queryStates"))
				.start();
	}

	@Override
	public final void onStart(Callback callback) {
		binder.queryStates(callback);
	}

	static void applyMode(GenericThermostat thermostat, ThermostatMode mode, Callback callback) {
		com.dorlelia.haf.zwave.command2.ThermostatMode zwaveMode;
		// Only OFF, HEAT and COOL have a mapping; any other mode fails the callback with 104 and
		// sends nothing.
		switch (mode) {
			case OFF:
				zwaveMode = com.dorlelia.haf.zwave.command2.ThermostatMode.OFF;
				break;
			case HEAT:
				zwaveMode = com.dorlelia.haf.zwave.command2.ThermostatMode.HEAT;
				break;
			case COOL:
				zwaveMode = com.dorlelia.haf.zwave.command2.ThermostatMode.COOL;
				break;
			default:
				new StringBuilder("no such mode ").append(mode);
				callback.fail(104);
				return;
		}
		thermostat.modeBinding.setMode(zwaveMode, callback);
	}

	static void applyFanMode(GenericThermostat thermostat, FanMode fanMode, Callback callback) {
		com.dorlelia.haf.zwave.command2.FanMode zwaveFanMode;
		switch (fanMode) {
			case AUTO:
				zwaveFanMode = com.dorlelia.haf.zwave.command2.FanMode.AUTO;
				break;
			case ON:
				// The app-level ON is sent as the Z-Wave LOW fan mode.
				zwaveFanMode = com.dorlelia.haf.zwave.command2.FanMode.LOW;
				break;
			case CIRCULATION:
				zwaveFanMode = com.dorlelia.haf.zwave.command2.FanMode.CIRCULATION;
				break;
			default:
				new StringBuilder("unsupported fan mode ").append(fanMode);
				callback.fail(104);
				return;
		}
		thermostat.fanBinding.setFanMode(zwaveFanMode, callback);
	}
}
