/*
 * Drives one model of battery-powered door/window sensor, matched by exact manufacturer, type and
 * product ids. The constructor registers configuration, battery, wake-up, binary-sensor, basic-set
 * and multilevel handlers, and four of them report back to this class through its listener
 * interfaces. Open/closed state reaches switchSink through onFlag, and battery bytes go to the
 * device callback. Interview configures the device, writes and reads the wake interval, fetches
 * values and lets the device sleep; each later wake-up tick runs a shorter fetch, association and
 * sleep chain.
 */
package com.dorlelia.haf.zwave.node.wintop;

import android.os.Handler;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.DoorWindowSensor;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.b.capability.FinalCapability;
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
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.List;

public class WintopDoorSensor extends AbstractZWaveNode implements TimedHandler, ByteCommandListener, ByteEventListener, FlagListener {
	ParamCommand configCc;
	BatteryHandler basicCc;
	WakeUpCommandHandler wakeupCc;
	BinarySensorCommandClass batteryCc;
	private PlainCapability switchSink;
	private BasicSetHandler temperatureCc;
	SensorMultilevelCommandClass notificationCc;
	FinalCapability alarmSink;
	/**
	 * Wake interval sent by DoorSensorSetWakeIntervalAction. Changing it after construction alters
	 * only what the interview sends, not the timeout the constructor derives from it.
	 */
	int wakeInterval;
	
	public static boolean isSupported(int mfgId, int type, int prodId) {
		return (mfgId == 0x0097 && type == 0x1182 && prodId == 0x4101);
	}
	
	public WintopDoorSensor(byte nodeId, NodeIdSource idSupply, ProgramCommands messageQueue, CommandQueue cmdMgmt) {
		super(nodeId, idSupply, messageQueue, cmdMgmt);
		
		this.configCc = new ParamCommand(messageQueue, cmdMgmt, nodeId, false, this);
		addCommandHandler(this.configCc);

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

		this.temperatureCc = new BasicSetHandler(messageQueue, cmdMgmt, nodeId, false, this);
		this.temperatureCc.setListener(this);
		addCommandHandler(this.temperatureCc);

		this.notificationCc = new SensorMultilevelCommandClass(messageQueue, cmdMgmt, nodeId, false, this);
		this.notificationCc.setListener(new DoorSensorListener(this));
		addCommandHandler(this.notificationCc);

		enableAssociation(false, false);
		
		this.wakeInterval = 3600;
		// The timeout is wakeInterval * 1500, here 3600 * 1500 = 5,400,000, computed once in the
		// units enableTimeout expects.
		enableTimeout(this.wakeInterval * 1500);
	}

	@Override
	protected final String getNodeName() {
		return "Wintop iDoorSensor";
	}
	
	/**
	 * capIds needs at least two entries: the first for the door/window capability built on
	 * switchSink, the second for the temperature capability given alarmSink. switchSink is null
	 * until this runs, so onFlag must not be reached earlier.
	 */
	@Override
	public final void setCallback(ZwaveDevice aZWave, int[]capIds) {
		super.setCallback(aZWave, capIds);
		this.switchSink = new PlainCapability();
		new DoorWindowSensor(aZWave, capIds[0], this.switchSink);
		this.alarmSink = new FinalCapability();
		new TemperatureSensor(aZWave, capIds[1], 2, this.alarmSink);
	}

	@Override
	public final int getCommandClass() {
		return 2;
	}
	
	/**
	 * Order matters. The wake interval is written before it is read back, initial values are
	 * fetched after configuration, and the step labelled let sleep runs last so every query goes
	 * out first.
	 */
	@Override
	public final void onInterview(Callback callback) {
		new TaskChain("Wintop iDoorSensor setup", callback)
		.add(new ExternalContactTask(this, "use basic set rather than alarm"))
		.add(new DoorModeTask(this, "normal mode"))
		.add(new DoorSensorTemperatureOffsetAction(this, "temperature offset"))
		.add(new DoorSensorSetWakeIntervalAction(this, "set wake interval"))
		.add(new DoorSensorGetWakeIntervalAction(this, "get wake interval"))
		.add(new DoorSensorFetchAction(this, "fetch initial values"))
		.add(new SensorRefreshTask(this, "let sleep"))
		.start();
	}
	
	/**
	 * The battery level byte is passed to the device callback as received, without scaling.
	 */
	@Override
	public final void onByteEvent(byte data) {
		getCallback().setBatteryLevel(data);
	}
	
	@Override
	public final void onFlag(boolean data) {
		List <PropertyEntry> capabilityValues = new LinkedList <PropertyEntry>();
		OnOffState z = data ? OnOffState.ON : OnOffState.OFF;
		capabilityValues.add(new PropertyEntry(OperationOnly.OPER, z));
		this.switchSink.dispatch(capabilityValues);
	}
	
	/**
	 * Only the value byte decides the state, and the command byte is ignored: 0 gives OFF, and any
	 * other value, such as 0xFF, gives ON.
	 */
	@Override
	public final void onBytePairCommand(byte value, byte command) {
		onFlag(value != 0);
	}
	
	@Override
	public final void ping() {
	}
	
	/**
	 * The no-argument Android Handler constructor binds to the calling thread's Looper, so onTick
	 * must be called on a thread that has one.
	 */
	@Override
	public final void onTick() {
		new TaskChain("Wintop iDoorSensor wakeup", new Callback(new Handler(), "wakup hanlding", null))
		.add(new SensorStatusTask(this, "fetch device values"))
		.add(new ConditionalFetchTask(this, "handle a pending assoc request"))
		.add(new SensorWakeTask(this, "let sleep"))
		.start();
	}
	
	/**
	 * This method does not change wakeInterval, so the interval sent stays the constructor value
	 * whatever limits the device reports.
	 */
	@Override
	public final void handleTimed(int minimumInterval, int maximumInterval, int defaultInterval, int stepSize) {
		String.format("not support: interval capabilities reported : (%d/%d/%d/%d) %d", minimumInterval, maximumInterval, defaultInterval, stepSize, this.wakeInterval);		
	} 
}
