/*
 * Represents one model of metering plug switch, matched by an exact manufacturer, type and product
 * triple. The constructor registers configuration, binary-switch and meter handlers. Switch
 * reports flow through SwitchStateListener and meter reports through PlugMeterListener, and both
 * publish into the capability objects that setCallback creates. Interview runs four configuration
 * writes one after another, while fetch and onStart read switch state, kWh and watts.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.SmartSwitch;
import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class PlugEnergySwitch extends AbstractZWaveNode {
	ParamCommand configCc;
	BinarySwitchCommandClass switchCc;
	SensorCommand meterCc;
	StateListener meterCallback;
	BasicCapability reportSink;
	/**
	 * Previous kWh reading used by PlugMeterListener to filter kWh reports; 0.0 means no reading
	 * has been seen yet.
	 */
	double lastKwh;
	
	public static boolean isSupported(int mfgId, int type, int prodId) {
		return (mfgId == 0x0097 && type == 0x6943 && prodId == 0x4101);
	}
	
	public PlugEnergySwitch(byte nodeId, NodeIdSource delimiter, ProgramCommands commands, CommandQueue protocol) {
		super(nodeId, delimiter, commands, protocol);
		
		this.configCc = new ParamCommand(commands, protocol, nodeId, false, this);
		addCommandHandler(this.configCc);
		
		this.switchCc = new BinarySwitchCommandClass(commands, protocol, nodeId, false, this);
		this.switchCc.setListener(new SwitchStateListener(this));
		addCommandHandler(this.switchCc);
		
		this.meterCc = new SensorCommand(commands, protocol, nodeId, false, this);
		this.meterCc.setSensorListener(new PlugMeterListener(this));
		addCommandHandler(this.meterCc);
		
		enableAssociation(false, false);

		// 3600 * 200 = 720,000, in the units setPollDelay expects.
		setPollDelay(3600 * 200);
		this.lastKwh = 0.0;
	}

	@Override
	protected final String getNodeName() {
		return "Wintop iPlugEnergySwitch";
	}
	
	/**
	 * Must run before any switch or meter report is handled, because SwitchStateListener
	 * dispatches through meterCallback and PlugMeterListener through reportSink, and both are null
	 * until this method sets them.
	 */
	@Override
	public final void setCallback(ZwaveDevice aZWave, int[]capIds) {
		super.setCallback(aZWave, capIds);
		this.meterCallback = new SwitchStateSetter(this);
		this.reportSink = new BasicCapability();

		new SmartSwitch(aZWave, capIds[0], 1, this.meterCallback, this.reportSink);
	}
	
	@Override
	public final int getCommandClass() {
		return 1;
	}

	@Override
	public final void onInterview(Callback callback) {
		new TaskChain("Wintop iPlugEnergySwitch setup", callback)
		.add(new PlugDecimalReportAction(this, "3 decimal number report"))
		.add(new PlugPowerLimitAction(this, "3600W power limit"))
		.add(new PlugKeepStateAction(this, "keep state"))
		.add(new PlugTemperatureOffsetAction(this, "temperature offset"))
		.start();
	}
	
	@Override
	public final void fetch(Callback callback) {
		new TaskChain("Wintop iPlugEnergySwitch fetch", callback)
		.add(new StateReadTask(this, "switch state"))
		.add(new EnergyReadTask(this, "power state - kWh"))
		.add(new PlugPowerWattAction(this, "power state - W"))
		.start();
	}
	
	/**
	 * Startup reuses the fetch chain, so the first values come from the same three reads.
	 */
	@Override
	public final void onStart(Callback callback) {
		fetch(callback);
	}
}
