/*
 * Z-Wave node for the TH8320ZW1007 thermostat. The constructor creates five command classes, wires
 * their listeners and registers them. setCallback must run before fetch, onStart or any incoming
 * report, because it creates the command handler that the query chain and every listener use. Set
 * commands run through the shared task group, and each fetch runs through a new chain.
 */
package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.device.ThermostatComponent;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskGroup;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.FanModeCommand;
import com.dorlelia.haf.zwave.command2.ThermostatModeCommand;
import com.dorlelia.haf.zwave.command2.OperatingStateCommand;
import com.dorlelia.haf.zwave.command2.SetpointCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.NodeIdSource;

/**
 * Honeywell TH8320ZW1007 Thermostat
 */
public class TH8320ZW1007 extends AbstractZWaveNode {
	/**
	 * Null until setCallback assigns it; listeners call dispatch on it, and fetch calls
	 * queryStates.
	 */
	ThermostatCallbacks commandHandler;

	public static boolean isSupported(int manuId, int prodType, int prodId) {
		// All three identifiers must match exactly; any other combination is not handled by this
		// class.
		return manuId == 0x39 && prodType == 0x11 && prodId == 0x01;
	}

	/**
	 * Starts as OFF and is changed only by StatusListener.handleThermostatMode after a mode
	 * report.
	 */
	ThermostatMode mode = ThermostatMode.OFF;

	TaskGroup taskQueue = new TaskGroup("Honeywell TH8320ZW1007");

	SensorMultilevelCommandClass temperatureSensor;
	ThermostatModeCommand modeClass;
	OperatingStateCommand operatingStateClass;
	SetpointCommand setpointClass;
	FanModeCommand fanModeClass;

	public TH8320ZW1007(byte nodeId, NodeIdSource homeId,
			ProgramCommands programCommands, CommandQueue cmdQueue) {
		super(nodeId, homeId, programCommands, cmdQueue);

		temperatureSensor = new SensorMultilevelCommandClass(programCommands, cmdQueue, nodeId, false, this);
		temperatureSensor.setListener(new TemperatureListener(this));
		addCommandHandler(temperatureSensor);

		// One listener instance is shared by the four thermostat command classes; temperature
		// readings go to TemperatureListener instead.
		StatusListener statusListener = new StatusListener(this);

		modeClass = new ThermostatModeCommand(programCommands, cmdQueue, nodeId, false, this);
		modeClass.setListener(statusListener);
		addCommandHandler(modeClass);
		
		operatingStateClass = new OperatingStateCommand(programCommands, cmdQueue, nodeId, false, this);
		operatingStateClass.setListener(statusListener);
		addCommandHandler(operatingStateClass);
		
		setpointClass = new SetpointCommand(programCommands, cmdQueue, nodeId, false, this);
		setpointClass.setListener(statusListener);
		addCommandHandler(setpointClass);
		
		fanModeClass = new FanModeCommand(programCommands, cmdQueue, nodeId, false, this);
		fanModeClass.setListener(statusListener);
		addCommandHandler(fanModeClass);
		
		enableAssociation(false, false);

		setPollDelay(60 * 60 * 1000);
	}

	@Override
	public void setCallback(ZwaveDevice zwaveDevice, int[] path) {
		super.setCallback(zwaveDevice, path);
		commandHandler = new CommandHandler(this);
		// Only the first element of path is used, so path must hold at least one entry.
		new ThermostatComponent(zwaveDevice, path[0], commandHandler);
	}
	
	@Override
	public int getCommandClass() {
		return 1;
	}
	
	@Override
	public void fetch(Callback callback) {
		// Runs the six-request query chain; onStart does the same, so startup and later fetches
		// read the same set of states.
		commandHandler.queryStates(callback);
	}
	
	@Override
	public void onStart(Callback callback) {
		fetch(callback);
	}
	
	@Override
	protected String getNodeName() {
		return "Honeywell TH8320ZW1007";
	}

}
