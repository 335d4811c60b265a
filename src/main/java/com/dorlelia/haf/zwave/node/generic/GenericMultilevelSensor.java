/*
 * Exposes a multilevel sensor node as up to three capabilities: temperature, luminance in percent
 * and luminance in lux, chosen from the node JSON's "sensors" and "sscale" entries. The
 * constructor wires optional battery and wake-up handlers and a required sensor command class,
 * then builds the capabilities and arms a timer. setCallback attaches each built capability to
 * consecutive capability slots. handleIndexedValue later converts incoming readings and dispatches
 * them to the matching capability. handleTimed fits the wake interval into the node's reported
 * range and turns it into a poll delay.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SingleValueB;
import com.dorlelia.haf.device.LuminanceLuxSensor;
import com.dorlelia.haf.device.LuminancePercentageSensor;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.SetHandler;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.BaseNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class GenericMultilevelSensor extends BaseNode implements TimedHandler, ByteEventListener, SetHandler {

	SensorMultilevelCommandClass multilevel;

	int sensorCapability;
	BatteryHandler battery;
	int wakeValue, wakeSize;
	WakeUpCommandHandler wakeUp;
	int interval;

	/**
	 * Number of capabilities that loadSensors built. getCommandClass reports it as the slot count
	 * that setCallback expects.
	 */
	private int capabilityCount;
	
	FinalCapability temperature;
	FinalCapability luminance;
	FinalCapability luminanceLux;

	void fetchSensorValues(Callback cb) {
		// The four steps run in order, and the chain finishes cb after the last one.
		new TaskChain("Generic MultilevelSensor fetch", cb)
				.add(new MultilevelTemperatureQuery(this, "temperature sensor"))
				.add(new MultilevelLuminanceQuery(this, "luminance percentage sensor"))
				.add(new MultilevelLuminanceSetHandler(this, "luminance lux sensor"))
				.add(new MultilevelPrimaryQueryHandler(this, "battery")).start();
	}

	public GenericMultilevelSensor(byte nodeId, NodeIdSource nis, ProgramCommands pc, CommandQueue cq, JSONObject nodeJson) {
		super(nodeId, nis, pc, cq, nodeJson);

		if (getParamValue((byte) 86) != 0)
			markSecureEnabled();

		if (getParamValue((byte) -104) != 0 && !isSecurityFailed()) {
			markInitialized();
		}

		if (getParamValue((byte) -128) != 0 || (getParamSize((byte) -128) != 0 && !isSecurityFailed())) {
			battery = new BatteryHandler(pc, cq, nodeId, isSecureEnabled(), this);
			battery.setEnabled(isFrequentlyListening());
			battery.setListener(this);
			addCommandHandler(battery);
			markWakeupEnabled();
		}

		wakeValue = getParamValue((byte) -124);
		wakeSize = getParamSize((byte) -124);
		if (wakeValue != 0 || (wakeSize != 0 && !isSecurityFailed())) {
			wakeUp = new WakeUpCommandHandler(pc, cq, nodeId, isSecureEnabled(), this);
			wakeUp.setEnabled(isFrequentlyListening());
			wakeUp.setListener(this);
			addCommandHandler(wakeUp);
			markAssociationQueued();
		}

		// The sensor command class is required. Parameter 49's value is used, or its size when the
		// value is 0, and construction fails with UnsupportedOperationException if both are 0 or
		// security has failed.
		sensorCapability = getParamValue((byte) 49);
		if (sensorCapability == 0)
			sensorCapability = getParamSize((byte) 49);

		if (sensorCapability == 0 || isSecurityFailed())
			throw new UnsupportedOperationException();

		multilevel = new SensorMultilevelCommandClass(pc, cq, nodeId, isSecureEnabled(), this);
		// This node is registered as the listener, so the SetHandler methods below receive the
		// command class's callbacks.
		multilevel.setListener(this);
		multilevel.setEnabled(isFrequentlyListening());
		addCommandHandler(multilevel);

		// Capabilities exist only after loadSensors, and setCallback wires only those that were
		// created here.
		loadSensors();

		interval = 3600;
		// The timer starts from the default interval, 3600 * 1500 = 5,400,000. handleTimed later
		// replaces it through setPollDelay.
		enableTimeout(interval * 1500);
	}

	@Override
	public void setSecurityKey(NetworkKey key) {
		super.setSecurityKey(key);
		// When security has failed, no handler gets the key.
		if (isSecurityFailed())
			return;

		// Each handler gets the key only when its parameter has a size. Because security has not
		// failed, that is exactly when the constructor built the handler.
		if (getParamSize((byte) -128) != 0)
			battery.setSecurityKey(getSecurityKey());

		if (wakeSize != 0)
			wakeUp.setSecurityKey(getSecurityKey());

		if (getParamSize((byte) 49) != 0)
			multilevel.setSecurityKey(getSecurityKey());
	}

	private void loadSensors() {

		JSONObject nodeJson = getNodeJson();
		// A missing "sensors" array leaves no capabilities. Entries that are not integers read as
		// 0 through optInt.
		JSONArray sensors = nodeJson.optJSONArray("sensors");
		int sscale;
		SensorType type;

		if (sensors == null)
			return;

		for (int i = 0; i < sensors.length(); i++) {
			sscale = sensors.optInt(i);
			try {
				// An IllegalArgumentException from fromValue skips the entry. Known types other
				// than temperature and luminance add nothing.
				switch (type = SensorType.fromValue((byte) sscale)) {
				case Temperature:
					temperature = new FinalCapability();
					capabilityCount++;
					break;
				case Luminance:
					JSONObject sscales = nodeJson.optJSONObject("sscale");
					if (sscales != null) {
						// The "sscale" key is the type code as an unsigned decimal string. Bit
						// 0x01 enables the percentage capability and bit 0x02 enables lux, so a
						// mask of 3 creates both and adds 2 to the count.
						String key = Integer.toString(type.getValue() & 0xff);
						if (sscales.has(key)) {
							sscale = sscales.optInt(key);
							if ((sscale & 0x01) != 0) {
								luminance = new FinalCapability();
								capabilityCount++;
							}
							if ((sscale & 0x02) != 0) {
								luminanceLux = new FinalCapability();
								capabilityCount++;
							}
						}
					}
					break;
				default:
				}
			} catch (IllegalArgumentException e) {
				continue;
			}
		}
	}

	@Override
	public void setCallback(ZwaveDevice zi, int[] capabilities) {

		super.setCallback(zi, capabilities);

		// index is read as the slot and then incremented to give the 1-based position, so slots
		// are packed over the sensors present. With only luminance and lux, luminance takes
		// capabilities[0] at position 1 and lux takes capabilities[1] at position 2.
		int index = 0;
		if (temperature != null)
			new TemperatureSensor(zi, capabilities[index], ++index, temperature);
		if (luminance != null)
			new LuminancePercentageSensor(zi, capabilities[index], ++index, luminance);
		if (luminanceLux != null)
			new LuminanceLuxSensor(zi, capabilities[index], ++index, luminanceLux);
	}

	@Override
	public int getCommandClass() {
		return capabilityCount;
	}

	@Override
	protected String getNodeName() {
		return "Generic MultilevelSensor";
	}

	@Override
	public void onByteEvent(byte value) {
		this.getCallback().setBatteryLevel(value);
	}

	@Override
	public void onTick() {
		new TaskChain("Generic MultilevelSensor wakeup", new Callback(new Handler(), "wakup hanlding", null))
				.add(new MultilevelSensorRefreshHandler(this, "fetch device values"))
				.add(new MultilevelConditionalPollHandler(this, "handle a pending assoc request"))
				.add(new MultilevelSensorBasicQuery(this, "let sleep")).start();
	}

	@Override
	public void handleTimed(int min, int max, int defaultValue, int step) {
		// Out-of-range intervals are clamped to min or max, and in-range ones are rounded down
		// onto the step grid from min. Example: interval 3600 with min 100 and step 1000 gives
		// (3500 / 1000) * 1000 + 100 = 3100. With step 0 an in-range value is kept.
		if (interval < min)
			interval = min;
		else if (interval > max)
			interval = max;
		else if (step != 0)
			interval = ((interval - min) / step) * step + min;

		String.format("interval capabilities reported : (%d/%d/%d/%d) %d", min, max, defaultValue, step, interval);
		// The poll delay uses the same 1500 multiplier as the constructor's timer.
		setPollDelay(interval * 1500);
	}

	/**
	 * Pinging does nothing for this node.
	 */
	@Override
	public void ping() {
	}

	@Override
	public void onInterview(Callback cb) {

		new TaskChain("Generic MultilevelSensor setup", cb).add(new MultilevelMultiEndpointHandler(this, "get wake interval"))
				.add(new MultilevelValueQueryHandler(this, "set wake interval"))
				.add(new MultilevelSensorReloadHandler(this, "fetch initial values"))
				.add(new MultilevelBoundQueryHandler(this, "let sleep")).start();

	}

	/**
	 * Set reports are ignored.
	 */
	@Override
	public void handleSet(Set vals) {
	}

	@Override
	public void handleIndexed(SensorType sensor, int idx) {
	}

	@Override
	public void handleIndexedValue(SensorType sensor, int idx, double val) {
	
		FinalCapability ci;
		switch (sensor) {
		case Temperature:
			// Scale index 1 is treated as Fahrenheit and converted, so 68 becomes (68 - 32) * 5 /
			// 9 = 20.
			if (idx == 1) // convert to Celsius
				val = (val - 32.0) * 5.0 / 9.0;
			ci = temperature;
			break;
		case Luminance:
			// Scale 0 feeds the percentage capability, and any other scale feeds lux.
			ci = (idx == 0) ? luminance : luminanceLux;
			break;
		default:
			new StringBuilder("unexpected sensor type: ").append(sensor);
			return;
		}
		// A reading for a capability that was not configured is dropped.
		if (ci == null)
			return;
		LinkedList changes = new LinkedList();
		// Each reading is dispatched as a one-entry change list that carries the value.
		changes.add(new PropertyEntry(SingleValueB.VALUE, val));
		ci.dispatch(changes);
	}
}
