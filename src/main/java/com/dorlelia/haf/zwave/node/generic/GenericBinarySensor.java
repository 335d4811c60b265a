/*
 * Sets up a sensor node whose command handlers are chosen from node parameters, each created only
 * when getParamValue is nonzero or getParamSize is nonzero without a security failure, and each
 * reporting back to this node as listener. Handler callbacks (handlePair, onBytePairCommand)
 * become ON/OFF entries dispatched through stateSink, and byte events set the battery level. When
 * alarmHandler exists the node runs on a timeout and onTick starts a wake-up task chain; otherwise
 * it polls hourly and ping and fetch act directly. setCallback must run before any flag arrives,
 * because stateSink is null until then.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.BinarySensor;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.AlarmCommand;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.BytePairHandler;
import com.dorlelia.haf.zwave.callback.FlagListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.BaseNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class GenericBinarySensor extends BaseNode
		implements
			BytePairHandler,
			TimedHandler,
			ByteCommandListener,
			ByteEventListener,
			FlagListener {
	/**
	 * Any handler whose parameter check fails stays null, so later uses are guarded by the same
	 * parameter checks.
	 */
	WakeUpCommandHandler alarmHandler;
	BatteryHandler tamperHandler;
	AlarmCommand lightHandler;
	BinarySensorCommandClass batteryHandler;
	BasicSetHandler sensorHandler;

	/**
	 * Both come from parameter 0x84, one as value and one as size; secondaryCapability later
	 * decides whether alarmHandler receives the security key.
	 */
	int primaryCapability;
	int secondaryCapability;

	int wakeInterval;

	public GenericBinarySensor(byte id, NodeIdSource root, ProgramCommands f,
			CommandQueue q, JSONObject node) {
		super(id, root, f, q, node);

		// This must come before the handlers are built, since each constructor reads
		// isSecureEnabled().
		if (getParamValue((byte) 0x56) != 0x00)
			markSecureEnabled();

		// security
		if (getParamValue((byte) 0x98) == 0) {
		} else if (!isSecurityFailed())
			markInitialized();

		// battery
		if (getParamValue((byte) 0x80) != 0
				|| (getParamSize((byte) 0x80) != 0 && !isSecurityFailed())) {
			tamperHandler = new BatteryHandler(f, q, id, isSecureEnabled(), this);
			tamperHandler.setEnabled(isFrequentlyListening());
			tamperHandler.setListener(this);
			addCommandHandler(tamperHandler);

			// Marked only when tamperHandler is created.
			markWakeupEnabled();
		}

		primaryCapability = getParamValue((byte) 0x84);
		secondaryCapability = getParamSize((byte) 0x84);

		// wakeup
		if (primaryCapability != 0
				|| (secondaryCapability != 0 && !isSecurityFailed())) {
			alarmHandler = new WakeUpCommandHandler(f, q, id, isSecureEnabled(), this);
			alarmHandler.setEnabled(isFrequentlyListening());
			alarmHandler.setListener(this);
			addCommandHandler(alarmHandler);

			// Queued only when alarmHandler is created.
			markAssociationQueued();
		}

		// alarm
		if (getParamValue((byte) 0x71) != 0
				|| (getParamSize((byte) 0x71) != 0 && !isSecurityFailed())) {
			lightHandler = new AlarmCommand(f, q, id, isSecureEnabled(), this);
			lightHandler.setEnabled(isFrequentlyListening());
			lightHandler.setListener(this);
			addCommandHandler(lightHandler);
		}

		// basicset
		sensorHandler = new BasicSetHandler(f, q, id, isSecureEnabled(), this);
		sensorHandler.setEnabled(isFrequentlyListening());
		sensorHandler.setListener(this);
		addCommandHandler(sensorHandler);

		// binarysensor
		if (getParamValue((byte) 0x30) != 0
				|| (getParamSize((byte) 0x30) != 0 && !isSecurityFailed())) {
			batteryHandler = new BinarySensorCommandClass(f, q, id, isSecureEnabled(), this);
			batteryHandler.setEnabled(isFrequentlyListening());
			batteryHandler.setListener(this);
			addCommandHandler(batteryHandler);
		}

		// In seconds; with alarmHandler the timeout is 3600 * 1500 = 5,400,000 ms, one and a half
		// times the interval, otherwise polling runs every 3,600,000 ms (one hour).
		wakeInterval = 3600;
		if (alarmHandler != null)
			enableTimeout(wakeInterval * 1500);
		else
			enablePolling(3600 * 1000);
	}

	@Override
	public void setSecurityKey(NetworkKey k) {
		super.setSecurityKey(k);

		// After a security failure no handler gets the key.
		if (isSecurityFailed())
			return;

		// read assoc - battery
		if (getParamSize((byte) 0x80) != 0)
			tamperHandler.setSecurityKey(getSecurityKey());

		if (secondaryCapability != 0)
			alarmHandler.setSecurityKey(getSecurityKey());

		// read assoc - alarm
		if (getParamSize((byte) 0x71) != 0)
			lightHandler.setSecurityKey(getSecurityKey());

		// read assoc - basic
		if (getParamSize((byte) 0x20) != 0)
			sensorHandler.setSecurityKey(getSecurityKey());

		// read assoc - binary sensor
		if (getParamSize((byte) 0x30) != 0)
			batteryHandler.setSecurityKey(getSecurityKey());
	}

	@Override
	public int getCommandClass() {
		return 0x01;
	}

	@Override
	protected String getNodeName() {
		return "Generic BinarySensor";
	}

	/**
	 * Null until setCallback runs, so onFlag must not be reached before then.
	 */
	private PlainCapability stateSink;

	@Override
	public void setCallback(ZwaveDevice cb, int[] ep) {
		super.setCallback(cb, ep);

		stateSink = new PlainCapability();
		// Only the first endpoint, ep[0], is used, and stateSink is the sink that onFlag
		// dispatches to.
		new BinarySensor(cb, ep[0], 1, stateSink);
	}

	@Override
	public void onFlag(boolean on) {
		List<PropertyEntry<?>> v = new LinkedList<PropertyEntry<?>>();

		// The list always holds exactly one entry.
		v.add(new PropertyEntry<OnOffState>(OperationOnly.OPER,
				on ? OnOffState.ON : OnOffState.OFF));

		stateSink.dispatch(v);
	}

	@Override
	public void onByteEvent(byte b) {
		getCallback().setBatteryLevel(b);
	}

	@Override
	public void onTick() {
		// new Handler() binds to the Looper of the calling thread, so onTick must run on a thread
		// that has one; the three tasks run in the order added.
		new TaskChain("Generic BinarySensor wakeup", new Callback(new Handler(),
				"wakup hanlding", null))
				.add(new BinarySensorRefreshHandler(this,
						"fetch device values"))
				.add(new BinarySensorCheckTask(this,
						"handle a pending assoc request"))
				.add(new BinarySensorFetchTask(this, "let sleep")).start();
	}

	/**
	 * Clamps the interval to the reported limits, or else snaps it to the step grid above the minimum;
	 * e.g. wakeInterval 1000, minimum 300, step 240 gives (700 / 240) * 240 + 300 = 780.
	 */
	@Override
	public void handleTimed(int minimumInterval, int maximumInterval, int defaultInterval, int stepSize) {
		if (wakeInterval < minimumInterval)
			wakeInterval = minimumInterval;
		else if (wakeInterval > maximumInterval)
			wakeInterval = maximumInterval;
		else if (stepSize != 0)
			wakeInterval = ((wakeInterval - minimumInterval) / stepSize) * stepSize + minimumInterval;

		String.format(
				"interval capabilities reported : (%d/%d/%d/%d) %d", minimumInterval, maximumInterval,
				defaultInterval, stepSize, wakeInterval);

		// The same 1.5 factor as in the constructor, so a clamped interval of 780 s becomes a
		// 1,170,000 ms delay.
		setPollDelay(wakeInterval * 1500);
	}

	@Override
	public void handlePair(byte def, byte cur) {
		// Any nonzero current value, such as 0xFF or 0x01, maps to ON; def is ignored.
		onFlag(cur != 0);
	}

	@Override
	public void onBytePairCommand(byte cur, byte tar) {
		onFlag(cur != 0);
	}

	@Override
	public void ping() {
		// wakeup
		if (alarmHandler != null)
			return;

		// Reached only when there is no alarmHandler.
		super.ping();
	}

	@Override
	public void onInterview(Callback cb) {
		// The chain first reads the wake interval, then sets it (handleTimed adjusts
		// wakeInterval), then fetches values.
		new TaskChain("Generic BinarySensor setup", cb)
				.add(new BinarySensorMultiHandler(this, "get wake interval"))
				.add(new BinarySensorReadTask(this, "set wake interval"))
				.add(new BinarySensorTask(this, "fetch initial values"))
				.add(new BinarySensorQueryTask(this, "let sleep")).start();
	}

	void fetchValues(Callback cb) {
		// The binary sensor state is read first, then battery.
		new TaskChain("Generic BinarySensor fetch", cb)
				.add(new BinarySensorFallbackHandler(this, "binary sensor"))
				.add(new BinarySensorHandler(this, "battery")).start();
	}

	@Override
	public void fetch(Callback cb) {
		// wakeup
		if (alarmHandler == null) {
			// Without alarmHandler the values are fetched at once; with it the request goes to the
			// base class.
			fetchValues(cb);
		} else {
			super.fetch(cb);
		}
	}

	@Override
	public void onStart(Callback cb) {
		// Runs whether or not alarmHandler exists, unlike fetch.
		fetchValues(cb);
	}
}
