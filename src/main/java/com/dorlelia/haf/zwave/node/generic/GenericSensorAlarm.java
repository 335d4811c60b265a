/*
 * Models a sensor-alarm node that exposes one smoke, water-leak or CO capability for each such
 * type listed in its node JSON, and forwards reported alarms to them as ON/OFF updates. The
 * constructor builds the battery, wake-up and alarm handlers from node parameters. It starts a
 * wake-up timeout when the wake-up handler exists and hourly polling otherwise. setCallback must
 * run after construction to attach the capabilities to endpoints, and getCommandClass gives the
 * number of endpoints it reads. Wake-ups run a three-step task chain from onTick, while nodes
 * without wake-up are read through fetchValues.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.device.CoSensor;
import com.dorlelia.haf.device.FloodSensorComponent;
import com.dorlelia.haf.device.SmokeSensor;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.command2.AlarmCommandClass;
import com.dorlelia.haf.zwave.command2.AlarmType;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.SetEventHandler;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.BaseNode;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenericSensorAlarm extends BaseNode implements TimedHandler, ByteEventListener, SetEventHandler {
	/**
	 * Counts the capabilities created from "sensorAlarms". getCommandClass returns it, and it is
	 * the number of endpoint slots setCallback reads.
	 */
	private int alarmCount = 0;
	int wakeInterval;

	BatteryHandler batteryBinding;
	WakeUpCommandHandler sensorBinding;
	AlarmCommandClass alarmBinding;
	int primaryCapability;
	int secondaryCapability;

	PlainCapability smokeAlarm;
	PlainCapability coAlarm;
	PlainCapability waterLeakAlarm;

	public GenericSensorAlarm(byte nodeId, NodeIdSource manager, ProgramCommands commands, CommandQueue queue, JSONObject parameter) {
		super(nodeId, manager, commands, queue, parameter);

		if (getParamValue((byte) 86) != 0) {
			markSecureEnabled();
		}
		if ((getParamValue((byte) -104) != 0) && !isSecurityFailed()) {
			markInitialized();
		}

		// Because && binds tighter than ||, the battery handler is built when parameter -128 has a
		// nonzero value, or a nonzero size while security has not failed. markWakeupEnabled is set
		// only together with it.
		if ((getParamValue((byte) -128) != 0) || (getParamSize((byte) -128) != 0) && !isSecurityFailed()) {
			batteryBinding = new BatteryHandler(commands, queue, nodeId, isSecureEnabled(), this);
			batteryBinding.setEnabled(isFrequentlyListening());
			batteryBinding.setListener(this);
			this.addCommandHandler(batteryBinding);
			markWakeupEnabled();
		}
		// The -124 value and size are both kept; setSecurityKey later checks secondaryCapability
		// to decide whether the wake-up handler receives the key.
		primaryCapability = getParamValue((byte) -124);
		secondaryCapability = getParamSize((byte) -124);

		if ((primaryCapability != 0) || (secondaryCapability != 0 && !isSecurityFailed())) {
			sensorBinding = new WakeUpCommandHandler(commands, queue, nodeId, isSecureEnabled(), this);
			sensorBinding.setEnabled(isFrequentlyListening());
			sensorBinding.setListener(this);
			this.addCommandHandler(sensorBinding);
			markAssociationQueued();
		}
		// Same rule as the battery check, applied to parameter -100 for the alarm handler.
		if ((getParamValue((byte) -100) != 0) || (getParamSize((byte) -100) != 0) && !isSecurityFailed()) {
			alarmBinding = new AlarmCommandClass(commands, queue, nodeId, isSecureEnabled(), this);
			alarmBinding.setEnabled(isFrequentlyListening());
			alarmBinding.setListener(this);
			this.addCommandHandler(alarmBinding);
		}

		// check supported alarm and add capability
		JSONObject json = this.getNodeJson();
		this.alarmCount = 0;
		// A missing "sensorAlarms" array leaves all three capabilities null and alarmCount at 0,
		// so setCallback attaches no alarm endpoints.
		JSONArray jArray = json.optJSONArray("sensorAlarms");
		if (jArray != null) {
			for (int i = 0; i < jArray.length(); i++) {
				int val = jArray.optInt(i);

				try {
					// An entry that makes fromValue throw IllegalArgumentException is skipped, and
					// types other than these three are ignored. A repeated type replaces its
					// capability but still adds to alarmCount again.
					AlarmType t = AlarmType.fromValue((byte) val);
					switch (t) {
						case SMOKE:
							smokeAlarm = new PlainCapability();
							alarmCount++;
							break;
						case WATER_LEAK:
							waterLeakAlarm = new PlainCapability();
							alarmCount++;
							break;
						case CO:
							coAlarm = new PlainCapability();
							alarmCount++;
							break;
						default:
							break;
					}
				} catch (IllegalArgumentException ex) {
				}
			}
		}
		// Starting wake interval of 3600; handleTimed later fits it into the range the device
		// reports.
		this.wakeInterval = 60 * 60;

		// setup timer
		if (sensorBinding != null) {
			// With the starting 3600 this gives 5,400,000, which is half again the 3,600,000
			// polling period used for nodes without a wake-up handler.
			enableTimeout(this.wakeInterval * 1500);
		} else {
			enablePolling(60 * 60 * 1000);
		}
	}

	@Override
	public final void setSecurityKey(NetworkKey key) {
		super.setSecurityKey(key);

		// A handler receives the key only when its parameter size is nonzero and security is
		// intact; the wake-up handler uses the saved secondaryCapability for this check.
		if (!this.isSecurityFailed()) {
			if (getParamSize((byte) -128) != 0) {
				batteryBinding.setSecurityKey(this.getSecurityKey());
			}

			if (this.secondaryCapability != 0) {
				sensorBinding.setSecurityKey(this.getSecurityKey());
			}

			if (getParamSize((byte) -100) != 0) {
				alarmBinding.setSecurityKey(this.getSecurityKey());
			}
		}
	}

	@Override
	public final void setCallback(ZwaveDevice c, int[] endpoints) {
		super.setCallback(c, endpoints);
		int i = 0;
		// Endpoints are always taken in the order smoke, water leak, CO, whatever the JSON order.
		// With only water leak and CO configured, the flood sensor gets endpoints[0] numbered 1
		// and CO gets endpoints[1] numbered 2.
		if (smokeAlarm != null) {
			// smoke
			new SmokeSensor(c, endpoints[0], this.smokeAlarm);
			i++;
		}
		if (waterLeakAlarm != null) {
			// waterleak
			new FloodSensorComponent(c, endpoints[i], i + 1, this.waterLeakAlarm);
			i++;
		}
		// endpoints[i] is evaluated before ++i, so CO takes the slot at i and is numbered i+1;
		// with all three types present, that is endpoints[2] numbered 3.
		if (coAlarm != null) {
			// co
			new CoSensor(c, endpoints[i], ++i, this.coAlarm);
		}
	}

	@Override
	public final int getCommandClass() {
		return this.alarmCount;
	}

	@Override
	protected final String getNodeName() {
		return "Generic SensorAlarm";
	}

	@Override
	public final void handleAlarm(AlarmType subType, int value) {
		// Each known subtype is mapped to its capability, and any other subtype returns without an
		// update. A known subtype whose capability was never configured is dropped in the null
		// branch.
		PlainCapability cap = null;
		switch (subType) {
			case SMOKE:
				cap = this.smokeAlarm;
				break;
			case CO:
				cap = this.coAlarm;
				break;
			case WATER_LEAK:
				cap = this.waterLeakAlarm;
				break;
			default:
				new StringBuilder("sensor should be supported: ").append(subType);
				return;
		}
		if (cap == null) {
			new StringBuilder("wrong alarm reported: ").append(subType);
		} else {
			List<PropertyEntry> updates = new LinkedList<PropertyEntry>();
			// Any nonzero value is dispatched as ON, and 0 as OFF.
			OnOffState newVal = value != 0 ? OnOffState.ON : OnOffState.OFF;
			updates.add(new PropertyEntry(OperationOnly.OPER, newVal));
			cap.dispatch(updates);
		}
	}

	@Override
	public final void handleHashSet(HashSet set) {

	}

	@Override
	public final void onByteEvent(byte id) {
		ZwaveDevice callback = this.getCallback();
		// The received byte is passed unchanged as the device's battery level.
		callback.setBatteryLevel(id);
	}

	@Override
	public final void handleTimed(int minVal, int maxVal, int alterVal, int intervalUnit) {
		// Clamps the wanted interval into [minVal, maxVal], or rounds it down onto the device step
		// grid; with min 600, unit 300 and 3600 the result is ((3600-600)/300)*300+600 = 3600.
		// intervalUnit 0 (a fixed interval) leaves it as it is.
		if (this.wakeInterval < minVal) {
			this.wakeInterval = minVal;
		} else if (this.wakeInterval > maxVal) {
			this.wakeInterval = maxVal;
		} else if (intervalUnit != 0) {
			// find nearest available value from maybe current input
			this.wakeInterval = ((this.wakeInterval - minVal) / intervalUnit) * intervalUnit + minVal;
		}
		String.format("interval capabilities reported : " + "(%d/%d/%d/%d) %d", minVal, maxVal
				, alterVal, intervalUnit, wakeInterval);
		// Uses the same factor of 1500 as the constructor's timeout, so the poll delay follows the
		// fitted interval; for example, 3600 becomes 5,400,000.
		setPollDelay(this.wakeInterval * 1500);
	}

	@Override
	public final void ping() {
		// A node with a wake-up handler is not pinged here; only nodes without one fall through to
		// the base ping.
		if (sensorBinding == null) {
			super.ping();
		}
	}

	@Override
	public final void onTick() {
		// new Handler() binds to the calling thread's Looper, so onTick must run on a thread that
		// has one. The three steps run in the order they are added.
		Callback callback = new Callback(new Handler(), "wakup hanlding", null);
		new TaskChain("Generic SensorAlarm wakeup", callback)
				.add(new AlarmRefreshHandler(this, "fetch device values"))
				.add(new AlarmPollHandler(this, "handle a pending assoc request"))
				.add(new AlarmQueryHandler(this, "let sleep"))
				.start();
	}

	@Override
	public final void onInterview(Callback callback) {
		// The four interview steps run in the order added, under the caller's callback.
		new TaskChain("Generic SensorAlarm setup", callback)
				.add(new AlarmMultiEndpointHandler(this, "get wake interval"))
				.add(new AlarmEventHandler(this, "set wake interval"))
				.add(new AlarmReloadHandler(this, "fetch initial values"))
				.add(new AlarmStatusHandler(this, "let sleep"))
				.start();
	}

	@Override
	public final void fetch(Callback callback) {
		// only for "wakeup not supported" node
		if (this.sensorBinding == null) {
			fetchValues(callback);
		} else {
			super.fetch(callback);
		}
	}

	@Override
	public final void onStart(Callback callback) {
		// Start shares fetch's routing: nodes without wake-up read their values directly, and the
		// rest defer to the base fetch.
		fetch(callback);
	}

	void fetchValues(Callback callback) {
		// Runs the smoke, flood, CO and battery steps in that order under the caller's callback.
		new TaskChain("Generic SensorAlarm fetch", callback)
				.add(new SmokeAlarmHandler(this, "smoke sensor"))
				.add(new WaterLeakAlarmHandler(this, "flood sensor"))
				.add(new CoAlarmHandler(this, "co sensor"))
				.add(new AlarmSecondaryHandler(this, "battery"))
				.start();
	}
}
