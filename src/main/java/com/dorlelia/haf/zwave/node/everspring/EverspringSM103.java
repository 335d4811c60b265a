/*
 * Drives an SM103 door/window node: the constructor wires battery, parameter, wake-up, basic-set
 * and binary-sensor handlers with the node as listener, and sensor reports become ON/OFF
 * dispatches on the capability built in setCallback. onInterview runs a one-time chain that sets
 * two parameters, reads and sets the wake-up interval, fetches initial values and lets the device
 * sleep, while onTick runs fetch, pending association and sleep. wakeInterval is shared by
 * handleTimed and SetWakeIntervalTask and sets the poll delay.
 */
package com.dorlelia.haf.zwave.node.everspring;

import android.os.Handler;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.DoorWindowSensor;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

public class EverspringSM103 extends AbstractZWaveNode implements TimedHandler, ByteCommandListener, ByteEventListener, FlagListener
{
	/**
	 * Handler fields are package-private so the task classes in this package can issue their
	 * requests directly.
	 */
	BatteryHandler batteryHandler;
	private BasicSetHandler alarmHandler;
	ParamCommand basicHandler;
	WakeUpCommandHandler wakeupHandler;
	BinarySensorCommandClass doorWindowHandler;
	int wakeInterval;

	public EverspringSM103(final byte nodeId, final NodeIdSource nodeIdSource, final ProgramCommands commander, final CommandQueue commandQueue)
	{
		super(nodeId, nodeIdSource, commander, commandQueue);
		basicHandler = new ParamCommand(commander, commandQueue, nodeId, false, this);
		addCommandHandler(basicHandler);
		batteryHandler = new BatteryHandler(commander, commandQueue, nodeId, false, this);
		batteryHandler.setListener(this);
		addCommandHandler(batteryHandler);

		markWakeupEnabled();
		enableAssociation(false, false);

		wakeupHandler = new WakeUpCommandHandler(commander, commandQueue, nodeId, false, this);
		wakeupHandler.setListener(this);
		addCommandHandler(wakeupHandler);

		// Pairs with the isQueued check in PendingAssocTask, which starts association setup during
		// a wake-up while it holds.
		markAssociationQueued();
		alarmHandler = new BasicSetHandler(commander, commandQueue, nodeId, false, this);
		alarmHandler.setListener(this);
		addCommandHandler(alarmHandler);
		doorWindowHandler = new BinarySensorCommandClass(commander, commandQueue, nodeId, false, this);
		doorWindowHandler.setListener(this);
		addCommandHandler(doorWindowHandler);
		wakeInterval = 3600;
		// 3600 * 1500 gives a poll delay of 5,400,000; handleTimed recomputes it with the same
		// factor after clamping.
		setPollDelay(wakeInterval * 1500);
	}

	public static boolean isSupported(final int type, final int brand, final int model)
	{
		// Only type 0x60, brand 2 and model 1 match.
		return type == 0x60 && brand == 2 && model == 1;
	}

	@Override
	public void onInterview(final Callback callback)
	{
		// Order matters: the interval range is requested before SetWakeIntervalTask sends
		// wakeInterval, so the value sent can reflect handleTimed's clamp.
		new TaskChain("SM103 DoorWindow setup", callback).add(new BasicReportTask(this, "basic report value")).add(new SetOffDelayTask(this, "set off ignore delay")).add(new GetWakeIntervalTask(this, "get wake interval"))
				.add(new SetWakeIntervalTask(this, "set wake interval")).add(new FetchInitialValuesTask(this, "fetch initial values")).add(new LetSleepSetupTask(this, "let sleep")).start();
	}

	@Override
	public void onTick()
	{
		// new Handler() binds to the calling thread's Looper, so ticks must arrive on a thread
		// that has one.
		new TaskChain("SM103 DoorWindow wakeup", new Callback(new Handler(), "wakup hanlding", null)).add(new FetchValuesTask(this, "fetch device values")).add(new PendingAssocTask(this, "handle a pending assoc request")).add(new LetSleepTask(this, "let sleep")).start();
	}

	@Override
	protected String getNodeName()
	{
		return "SM103 DoorWindow";
	}

	@Override
	public void ping()
	{

	}

	@Override
	public void handleTimed(final int min, final int max, final int pickup, final int mul)
	{
		// clamp the interval to the reported range and align it to the step size
		if (wakeInterval < min)
		{
			wakeInterval = min;
		}
		else if (wakeInterval > max)
		{
			wakeInterval = max;
		}
		else if (mul != 0)
		{
			// Example: min 300, max 86400, mul 200 and 3600 give (3300 / 200) * 200 + 300 = 3500;
			// mul 0 skips alignment, avoiding division by zero, and clamped values are not
			// aligned.
			wakeInterval = ((wakeInterval - min) / mul) * mul + min;
		}

		String.format("interval capabilities reported : (%d/%d/%d/%d) %d", min, max, pickup, mul, wakeInterval);
		setPollDelay(wakeInterval * 1500);
	}

	@Override
	public void onByteEvent(final byte n)
	{
		getCallback().setBatteryLevel(n);
	}

	@Override
	public void onBytePairCommand(final byte commandId, final byte val)
	{
		// A command id of 0 dispatches OFF; any other, such as 0xFF, dispatches ON.
		onFlag(commandId != 0);
	}

	@Override
	public void onFlag(final boolean flag)
	{
		final LinkedList<PropertyEntry> props = new LinkedList<PropertyEntry>();
		props.add(new PropertyEntry(OperationOnly.OPER, flag ? OnOffState.ON : OnOffState.OFF));
		// sensorCapability is created only in setCallback, so a flag arriving before that runs
		// throws NullPointerException.
		sensorCapability.dispatch(props);
	}

	@Override
	public int getCommandClass()
	{
		return 1;
	}

	private PlainCapability sensorCapability;

	@Override
	public void setCallback(final ZwaveDevice device, final int[] ids)
	{
		super.setCallback(device, ids);
		sensorCapability = new PlainCapability();
		// ids must hold at least one element; ids[0] goes to the DoorWindowSensor together with
		// the new capability.
		new DoorWindowSensor(device, ids[0], sensorCapability);
	}

}
