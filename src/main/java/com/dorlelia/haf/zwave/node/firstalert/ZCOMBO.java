/*
 * Driver for a battery-powered alarm node matched by manufacturer 0x138, product 1, version 2. The
 * constructor registers battery, alarm and configuration command handlers. Battery levels arrive
 * in onByteEvent and go to the device callback, alarm type/value pairs arrive in handlePair and
 * become on/off updates on the dispatcher, and configuration reports are dropped. setCallback
 * creates that dispatcher, so it must run before any alarm pair is handled. The interview chain
 * requests alarm type 1 first and then writes configuration parameter 1.
 */
package com.dorlelia.haf.zwave.node.firstalert;

import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.SmokeSensor;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.BytePairHandler;
import com.dorlelia.haf.zwave.command2.AlarmCommand;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

public class ZCOMBO extends AbstractZWaveNode implements BytePairHandler, ByteEventListener {

	/**
	 * Null until setCallback runs, which creates it together with the SmokeSensor it feeds.
	 */
	private PlainCapability dispatcher;
	private BatteryHandler sensorCc;
	/**
	 * Left package-visible so SmokeAlarmGetTask can send through it, just as ConfigSetTask reaches
	 * configCc.
	 */
	AlarmCommand alarmCc;
	final ParamCommand configCc;

	public ZCOMBO(byte nodeId, NodeIdSource ids, ProgramCommands commands, CommandQueue scheduler) {
		super(nodeId, ids, commands, scheduler);
		sensorCc = new BatteryHandler(commands, scheduler, nodeId, false, this);
		sensorCc.setListener(this);
		addCommandHandler(sensorCc);
		markWakeupEnabled();
		alarmCc = new AlarmCommand(commands, scheduler, nodeId, false, this);
		alarmCc.setListener(this);
		addCommandHandler(alarmCc);
		configCc = new ParamCommand(commands, scheduler, nodeId, false, this);
		configCc.setListener(new EmptyReportListener(this));
		addCommandHandler(configCc);
		enableAssociation(false, false);
	}

	public static boolean isSupported(int manufactureId, int productId, int versionId) {
		// 0x138 is 312; ZSMOKE accepts the same manufacturer and product with version 1 instead.
		return ((manufactureId == 0x138) && (productId == 1) && (versionId == 2));
	}

	@Override
	public int getCommandClass() {
		return 1;
	}

	@Override
	protected String getNodeName() { return "First Alert ZCOMBO"; }

	@Override
	public final void onByteEvent(byte value) { getCallback().setBatteryLevel(value);}

	@Override
	public final void handlePair(byte type, byte value) {
		// alarm type 13 is not reported to the smoke sensor
		if (type != 13) {
			LinkedList list = new LinkedList();
			// Zero maps to OFF and any other byte maps to ON, including negative ones such as -1.
			OnOffState state = value == 0 ? OnOffState.OFF : OnOffState.ON;
			list.add(new PropertyEntry(OperationOnly.OPER, state));
			dispatcher.dispatch(list);
		}
	}

	@Override
	public final void setCallback(ZwaveDevice device, int[] deviceIds) {
		super.setCallback(device, deviceIds);
		dispatcher = new PlainCapability();
		// Only deviceIds[0] is read, so the array needs at least one entry.
		new SmokeSensor(device, deviceIds[0], dispatcher);
	}

	@Override
	public final void onInterview(Callback callback) {
		// The alarm request runs before the configuration write, and the outer callback is handed
		// to the chain.
		new TaskChain("First Alert ZCOMBO fetch", callback).
			add(new SmokeAlarmGetTask(this, "smoke alarm get")).
			add(new ConfigSetTask(this, "configuration set")).
			start();
	}
}
