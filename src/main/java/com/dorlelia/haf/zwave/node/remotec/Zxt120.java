/*
 * Drives an IR air-conditioner controller as a thermostat. The constructor registers the sensor,
 * mode, setpoint, fan-mode, config and battery command handlers. setCallback creates the
 * ThermostatCommands listener that RemotecThermostat, fetch and temperature reports rely on, so it
 * must run before onStart. Config writes from the UI are queued as task steps on one TaskGroup,
 * while the interview, IR code changes and state queries each run as their own TaskChain. Config
 * reports from the device update the cached config fields through onByteArray, and buildConfigs
 * describes the five editable parameters.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.device.RemotecThermostat;
import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskGroup;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteArrayListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.FanModeCommand;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.SetpointCommand;
import com.dorlelia.haf.zwave.command2.SetpointType;
import com.dorlelia.haf.zwave.command2.ThermostatModeCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Zxt120 extends AbstractZWaveNode implements ByteEventListener, ByteArrayListener {

	public Zxt120(byte nodeId, NodeIdSource source, ProgramCommands commands, CommandQueue cmdQueue) {
		super(nodeId, source, commands, cmdQueue);

        // Temperature reports from this handler reach stateListener through
        // TemperatureReportListener.
        temperatureSensor = new SensorMultilevelCommandClass(commands, cmdQueue, nodeId, false, this);
        temperatureSensor.setListener(new TemperatureReportListener(this));
        addCommandHandler(temperatureSensor);

        // A single ThermostatCallbacks instance receives the results of the mode, setpoint and
        // fan-mode handlers.
        ThermostatCallbacks setPropCallback = new ThermostatCallbacks(this, (byte) 0);
        
        modeSetter = new ThermostatModeCommand(commands, cmdQueue, nodeId, false, this);
        modeSetter.setListener(setPropCallback);
        addCommandHandler(modeSetter);

        setpointSetter = new SetpointCommand(commands, cmdQueue, nodeId, false, this);
        setpointSetter.setListener(setPropCallback);
        addCommandHandler(setpointSetter);

        fanModeSetter = new FanModeCommand(commands, cmdQueue, nodeId, false, this);
        fanModeSetter.setListener(setPropCallback);
        addCommandHandler(fanModeSetter);

		busy = true;
		
		configSender = new ParamCommand(commands, cmdQueue, nodeId, false, this);
        configSender.setListener(this);
        addCommandHandler(configSender);

		sensorSender = new BatteryHandler(commands, cmdQueue, nodeId, false, this);
		sensorSender.setListener(this);
		addCommandHandler(sensorSender);
		markWakeupEnabled();
		
		enableAssociation(false, false);
		
		enableTimeout(1000 * 60 * 60);
	}
	
	public static boolean isSupported(int manufacturerId, int productType, int productId) {
		// Only product id 0x8377 with product type 0x0100 or 0x0101 from manufacturer 0x5254 is
		// accepted.
		if ((manufacturerId == 0x5254) && (productType == 0x0100) && (productId == 0x8377)) {
			return true;
		};
		if ((manufacturerId == 0x5254) && (productType == 0x0101) && (productId == 0x8377)) {
			return true;
		};
		return false;
	}
	
	@Override
	public final void setCallback(ZwaveDevice device, final int[] extraIds) {
		super.setCallback(device, extraIds);
		
		// stateListener is created here rather than in the constructor, so it stays null until
		// setCallback runs. fetch and temperature dispatch both depend on it.
		stateListener = new ThermostatCommands(this, (byte) 0);
		
		// create proxy device(s), assign proxy-id
		new RemotecThermostat(device, extraIds[0], stateListener);
	}
	
	@Override
	public final int getCommandClass() {
		return 1;
	}
	
	@Override
	public final void onByteEvent(byte b) {
		getCallback().setBatteryLevel(b);
	}
	
	/**
	 * The callback is passed to the queued step, which finishes or fails it with its outcome.
	 */
	@Override
	public final void setConfigText(String key, String value, Callback callback) {
		ConfigParameter param = ConfigParameter.fromKey(key);
		// value is the lookup key that ConfigSetAction compares. The step's own callback is
		// separate from the caller's, which travels as arg 2.
		configQueue.enqueue(new ConfigSetAction(this, "set config command", param, value, callback));
	}
	
	@Override
	public final void setConfigValue(String key, int value, Callback callback) {
		// fetch proper items, add to queue
		ConfigParameter param = ConfigParameter.fromKey(key);
		String valString = String.valueOf(value);
		// The int is turned into a decimal string because ConfigIntSetAction parses it back with
		// Integer.valueOf.
		configQueue.enqueue(new ConfigIntSetAction(this, "set config command", param, valString, callback));
	}
	
	@Override
	public final void onByteArray(byte item, byte[] bytes) {
		// Codes with no case here leave all the cached fields unchanged.
		switch (ConfigParameter.fromCode(item)) {
		case EXTERNAL_IR_EMITTER_POWERLEVEL:
			// Only 0x00 maps to NORMAL; any other first byte counts as HIGH, matching the 0x00 and
			// 0xff bytes that ConfigSetAction sends.
			powerLevel = (bytes[0] == (byte)0x00) ? PowerLevel.NORMAL : PowerLevel.HIGH;
			break;
		case SURROUND_IR_CONTROL:
			surroundControl = (bytes[0] == 0) ? EnabledState.DISABLED : EnabledState.ENABLED;
			break;
		case AC_FUNCTION_SWING_CONTROL:
			swingControl = (bytes[0] == (byte)0x00) ? OffAutoState.OFF : OffAutoState.AUTO;
			break;
		case IR_CODE_NUMBER:
			// Reads two bytes, the same width that IrCodeNumberSetAction and IrCodeDefaultAction
			// write.
			irCodeNumber = ByteUtils.readUnsigned(bytes, 0, 2);
			break;
		case COMPENSATION_TEMPERATURE:
			// Reads one byte, the same width ConfigIntSetAction writes with (byte) valueInt.
			compensationTemp = ByteUtils.readUnsigned(bytes, 0, 1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected final JSONArray buildConfigs() {
		JSONArray configs = new JSONArray();
		JSONObject entry = new JSONObject();
		JSONArray pickList;
				
		// IR code number
		irCodeNumber = 49;
		// IR code range is 0 to 999 with default 49, the code IrCodeDefaultAction writes during
		// the interview.
		entry = buildIntegerConfig(ConfigParameter.IR_CODE_NUMBER.key, ConfigParameter.IR_CODE_NUMBER.configParam,
				0, 999, "", irCodeNumber, false);
		configs.put(entry);
		// powerlevel high
		powerLevel = PowerLevel.HIGH;
		// Each list entry pairs a display key with the lookup key that ConfigSetAction later
		// matches.
		pickList = new JSONArray();
		pickList.put(buildListItem(PowerLevel.NORMAL.configKey, PowerLevel.NORMAL.lookupKey));
		pickList.put(buildListItem(PowerLevel.HIGH.configKey, PowerLevel.HIGH.lookupKey));
		entry = buildListConfig(ConfigParameter.EXTERNAL_IR_EMITTER_POWERLEVEL.key, ConfigParameter.EXTERNAL_IR_EMITTER_POWERLEVEL.configParam,
				pickList, powerLevel.lookupKey);
		configs.put(entry);
		// surround control on
		surroundControl =  EnabledState.ENABLED;
		pickList = new JSONArray();
		pickList.put(buildListItem(EnabledState.DISABLED.configKey, EnabledState.DISABLED.lookupKey));
		pickList.put(buildListItem(EnabledState.ENABLED.configKey, EnabledState.ENABLED.lookupKey));
		entry = buildListConfig(ConfigParameter.SURROUND_IR_CONTROL.key, ConfigParameter.SURROUND_IR_CONTROL.configParam,
				pickList, surroundControl.lookupKey);
		configs.put(entry);
		// swing auto
		swingControl = OffAutoState.AUTO;
		pickList = new JSONArray();
		pickList.put(buildListItem(OffAutoState.OFF.configKey, OffAutoState.OFF.lookupKey));
		pickList.put(buildListItem(OffAutoState.AUTO.configKey, OffAutoState.AUTO.lookupKey));
		entry = buildListConfig(ConfigParameter.AC_FUNCTION_SWING_CONTROL.key, ConfigParameter.AC_FUNCTION_SWING_CONTROL.configParam, 
				pickList, swingControl.lookupKey);
		configs.put(entry);
		// compensation temp
		compensationTemp = 0;
		// Compensation spans -5 to 5 and carries a celsius unit key.
		entry = buildIntegerConfig(ConfigParameter.COMPENSATION_TEMPERATURE.key, ConfigParameter.COMPENSATION_TEMPERATURE.configParam,
				-5, 5, "cfgparam.celsius",
				compensationTemp, true);
		configs.put(entry);
		return configs;
	}
				
	@Override
	public final void onInterview(Callback callback) {
		// Steps run in order: learning register 0, IR code 49, emitter power high, surround on,
		// swing 0x01 and compensation 0. These are the same defaults that buildConfigs reports.
		new TaskChain("Remotec ZXT120 Default configuration setup", callback)
			.add(new LearningStatusAction(this, "learning status register"))
			.add(new IrCodeDefaultAction(this, "IR code numer for built in code library"))
			.add(new IrPowerHighAction(this, "external IR emitter power level"))
			.add(new SurroundIrEnableAction(this, "surround IR control"))
			.add(new AcSwingOnAction(this, "AC function SWING control"))
			.add(new CompensationResetAction(this, "sensor temperature compensation"))
			.start();
	}
	
	@Override
	public final void fetch(Callback callback) {
		// get thermostat attributes
		stateListener.queryStates(callback);
	}

	@Override
	public final void onStart(Callback callback) {
		// Start-up is only a state fetch, so it needs the stateListener that setCallback creates.
		fetch(callback);
	}

	@Override
	protected final String getNodeName() {
		return "Remotec ZXT120";
	}

	void setIrCodeNumber(int irCode, Callback callback) {
		// After the IR code write, the chain re-queries supported setpoints, modes and fan modes,
		// then runs a step named get states.
		new TaskChain("Remotec ZXT120 async IR Number Set", callback)
			.add(new IrCodeNumberSetAction(this, "set ir code number", irCode))
			.add(new SupportedGetAction(this, "get supported"))
			.add(new ResultNotifierH(this, "get states"))
			.start();
	}

	void queryStates(Callback callback) {
		// Three query steps run in order: mode, temperature, then fan mode, with the caller's
		// callback given to the chain.
		new TaskChain("Remotec ZXT120 async States Get", callback)
			.add(new ResultNotifierG(this, "mode"))
			.add(new ResultNotifierF(this, "temperature"))
			.add(new ResultNotifierE(this, "fan mode"))
			.start();
	}

	void querySetpoints(Set types, Callback callback) {
		TaskChain chain = new TaskChain("Remotec ZXT120 get setpoint", callback);
		// Adds one setpoint query step per type in the set. The elements must be SetpointType, or
		// iteration throws ClassCastException.
		for (SetpointType type : (Set<SetpointType>) types) {
			chain.add(new ModeResultNotifier(this, "get setpoint", type));
		}
		chain.start();
	}

	void querySupported(Callback callback) {
		new TaskChain("Remotec ZXT120 supproted get", callback)
			.add(new ResultNotifierC(this, "setpoint supported"))
			.add(new ResultNotifierB(this, "mode supported"))
			.add(new ResultNotifierA(this, "fan supported mode"))
			.start();
	}

	void applyThermostatMode(ThermostatMode newMode, Callback callback) {
		com.dorlelia.haf.zwave.command2.ThermostatMode value;
		// Maps each capability-level mode to the command-class mode of the same name; ECO_COOL and
		// ECO_HEAT map to the energy-save modes.
		switch (newMode) {
		case OFF:
			value = com.dorlelia.haf.zwave.command2.ThermostatMode.OFF;
			break;
		case HEAT:
			value = com.dorlelia.haf.zwave.command2.ThermostatMode.HEAT;
			break;
		case COOL:
			value = com.dorlelia.haf.zwave.command2.ThermostatMode.COOL;
			break;
		case AUTO:
			value = com.dorlelia.haf.zwave.command2.ThermostatMode.AUTO;
			break;
		case ECO_COOL:
			value = com.dorlelia.haf.zwave.command2.ThermostatMode.ENERGY_SAVE_COOL;
			break;
		case ECO_HEAT:
			value = com.dorlelia.haf.zwave.command2.ThermostatMode.ENERGY_SAVE_HEAT;
			break;
		default:
			new StringBuilder("no such mode ").append(newMode);
			// Unmapped modes fail with 104 and send nothing.
			callback.fail(104);
			return;
		}
		modeSetter.setMode(value, callback);
	}

	void applyFanMode(FanMode fanMode, Callback callback) {
		com.dorlelia.haf.zwave.command2.FanMode value;
		switch (fanMode) {
		case AUTO:
			value = com.dorlelia.haf.zwave.command2.FanMode.AUTO;
			break;
		case ON:
			// The generic ON fan mode is sent as the command-class LOW fan mode.
			value = com.dorlelia.haf.zwave.command2.FanMode.LOW;
			break;
		case CIRCULATION:
			value = com.dorlelia.haf.zwave.command2.FanMode.CIRCULATION;
			break;
		default:
			new StringBuilder("unsupported fan mode ").append(fanMode);
			// Other fan modes fail with 104 and send nothing.
			callback.fail(104);
			return;
		}
		fanModeSetter.setFanMode(value, callback);
	}
	
   /**
    * setConfigText and setConfigValue both enqueue their steps on this one group.
    */
   final TaskGroup configQueue = new TaskGroup("Remotec ZXT120");
   
     ThermostatMode mode = ThermostatMode.OFF;
     /**
      * Null until setCallback runs; fetch and TemperatureReportListener both use it.
      */
     com.dorlelia.haf.b.capability.ThermostatCallbacks stateListener;

     final SensorMultilevelCommandClass temperatureSensor;
     final ThermostatModeCommand modeSetter;
     final SetpointCommand setpointSetter;
     final FanModeCommand fanModeSetter;
     
     final ParamCommand configSender;
     
     /**
      * Battery handler whose byte events reach onByteEvent and become the device's battery level.
      */
     final BatteryHandler sensorSender;
     
     /**
      * Cached config values: onByteArray writes them from device reports, and buildConfigs resets
      * them to defaults.
      */
     private PowerLevel powerLevel;
     private int irCodeNumber;
     private EnabledState surroundControl;
     private OffAutoState swingControl;
     private int compensationTemp;
     
}
