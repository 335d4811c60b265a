/*
 * Drives one model of battery-powered smoke sensor, matched by exact manufacturer, type and
 * product ids. The constructor registers battery, wake-up, binary-sensor and basic-set handlers,
 * and all four report back to this class. Smoke state reaches smokeSink through onFlag, and
 * battery bytes go to the device callback. Interview sets the wake interval, reads initial values
 * and lets the device sleep. Each wake-up tick repeats the read, handles any pending association
 * and sends the device back to sleep.
 */
package com.dorlelia.haf.zwave.node.wintop;

import android.os.Handler;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.SmokeSensor;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.List;

public class WintopSmokeSensor extends AbstractZWaveNode implements TimedHandler, ByteCommandListener, ByteEventListener, FlagListener {
	BatteryHandler basicCc;
	WakeUpCommandHandler wakeupCc;
	BinarySensorCommandClass batteryCc;
	private PlainCapability smokeSink;
	/**
	 * Sent by SmokeSensorSetWakeIntervalAction. The constructor also uses it once as the base of
	 * the timeout.
	 */
	int wakeInterval;
	private BasicSetHandler sensorCc;	
		
	public static boolean isSupported(int mfgId, int type, int prodId) {
		return (mfgId == 0x0097 && type == 0x1183 && prodId == 0x4101);
	}
	
	public WintopSmokeSensor(byte nodeId, NodeIdSource idSupply, ProgramCommands messageQueue, CommandQueue cmdMgmt) {
		super(nodeId, idSupply, messageQueue, cmdMgmt);

		this.basicCc = new BatteryHandler(messageQueue, cmdMgmt, nodeId, false, this);
		this.basicCc.setListener(this);
		addCommandHandler(this.basicCc);
		markWakeupEnabled();

		this.wakeupCc = new WakeUpCommandHandler(messageQueue, cmdMgmt, nodeId, false, this);
		this.wakeupCc.setListener(this);
		addCommandHandler(this.wakeupCc);
		markAssociationQueued();

		this.batteryCc = new BinarySensorCommandClass(messageQueue, cmdMgmt, nodeId, false, this);
		this.batteryCc.setListener(this);
		addCommandHandler(this.batteryCc);

		this.sensorCc = new BasicSetHandler(messageQueue, cmdMgmt, nodeId, false, this);
		this.sensorCc.setListener(this);
		addCommandHandler(this.sensorCc);

		enableAssociation(false, false);
		
		this.wakeInterval = 3600;
		// 3600 * 1500 = 5,400,000, computed once, so later changes to wakeInterval leave the
		// timeout as it is.
		enableTimeout(this.wakeInterval * 1500);
	}

	@Override
	protected final String getNodeName() {
		return "Wintop iSmokeSensor";
	}
	
	/**
	 * capIds needs at least one entry. smokeSink stays null until this runs, so onFlag must not be
	 * reached before it.
	 */
	@Override
	public final void setCallback(ZwaveDevice aZWave, int[]capIds) {
		super.setCallback(aZWave, capIds);
		this.smokeSink = new PlainCapability();
		new SmokeSensor(aZWave, capIds[0], this.smokeSink);
	}

	@Override
	public final int getCommandClass() {
		return 1;
	}
	
	/**
	 * Unlike the door sensor, this interview writes no configuration parameters and does not read
	 * the interval back. The sleep step comes last so the reads before it go out first.
	 */
	@Override
	public final void onInterview(Callback callback) {
		new TaskChain("Wintop iSmokeSensor setup", callback)
		.add(new SmokeSensorSetWakeIntervalAction(this, "set wake interval"))
		.add(new SmokeSensorInitValuesAction(this, "fetch initial values"))
		.add(new SmokeSensorSleepAction(this, "let sleep"))
		.start();
	}
	
	@Override
	public final void onByteEvent(byte data) {
		getCallback().setBatteryLevel(data);
	}
	
	@Override
	public final void onFlag(boolean data) {
		List <PropertyEntry> capabilityValues = new LinkedList <PropertyEntry>();
		OnOffState z = data ? OnOffState.ON : OnOffState.OFF;
		capabilityValues.add(new PropertyEntry(OperationOnly.OPER, z));
		this.smokeSink.dispatch(capabilityValues);
	}
	
	/**
	 * Any nonzero value byte means ON and zero means OFF; the command byte is not consulted.
	 */
	@Override
	public final void onBytePairCommand(byte value, byte command) {
		onFlag(value != 0);
	}
	
	@Override
	public final void ping() {
	}
	
	/**
	 * The no-argument Handler binds to the calling thread's Looper, so ticks must arrive on a
	 * thread that has one. The association step acts only when isQueued is true.
	 */
	@Override
	public final void onTick() {
		new TaskChain("Wintop iSmokeSensor wakeup", new Callback(new Handler(), "wakup hanlding", null))
		.add(new SmokeSensorFetchAction(this, "fetch device values"))
		.add(new SmokeSensorAssocAction(this, "handle a pending assoc request"))
		.add(new SmokeSensorWakeSleepAction(this, "let sleep"))
		.start();
	}

	/**
	 * This method leaves wakeInterval unchanged, whatever interval limits the device reports.
	 */
	@Override
	public final void handleTimed(int minimumInterval, int maximumInterval, int defaultInterval, int stepSize) {
		String.format("not supported: interval capabilities reported : (%d/%d/%d/%d) %d", minimumInterval, maximumInterval, defaultInterval, stepSize, this.wakeInterval);		
	} 
}
