/*
 * Sets up a switch node that always has a non-secure BasicSetHandler and a
 * BinarySwitchCommandClass, and throws UnsupportedOperationException when parameter 0x25 gives
 * neither a value nor a usable size. A SensorCommand is added only when parameter 0x32 is present
 * and the node JSON describes an electric meter with a kWh scale. That choice also sets polling to
 * 720 s instead of 3600 s and makes setCallback expose a SmartSwitch with measurementSink rather
 * than a plain BinarySwitch. Every handled packet starts the full fetch chain when a handler
 * exists.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.b.capability.EnergyUnit;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.device.BinarySwitch;
import com.dorlelia.haf.device.SmartSwitch;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.NodeFrame;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.node.BaseNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class GenericBinarySwitch extends BaseNode {
	/**
	 * Built with secure set to false; it gets the key in setSecurityKey only when parameter 0x20
	 * has a nonzero size.
	 */
	private BasicSetHandler switchCommand;

	public GenericBinarySwitch(byte id, NodeIdSource root, ProgramCommands f,
			CommandQueue q, JSONObject node) {
		super(id, root, f, q, node);

		if (getParamValue((byte) 0x56) != 0x00)
			markSecureEnabled();

		// security
		if (getParamValue((byte) 0x98) == 0) {
		} else if (!isSecurityFailed())
			markInitialized();

		// basicset
		switchCommand = new BasicSetHandler(f, q, id, false, this);
		switchCommand.setListener(new BinarySwitchStatusListener(this));
		addCommandHandler(switchCommand);

		// Read before the check below; meterCapability later decides whether meterCommand gets the
		// security key.
		switchCapability = getParamValue((byte) 0x25);
		meterCapability = getParamSize((byte) 0x25);

		// binaryswitch
		if (switchCapability != 0 || (meterCapability != 0 && !isSecurityFailed())) {
			meterCommand = new BinarySwitchCommandClass(f, q, id, isSecureEnabled(), this);
			meterCommand.setEnabled(isFrequentlyListening());
			meterCommand.setListener(new BinarySwitchBoolListener(this));
			addCommandHandler(meterCommand);
		} else
			throw new UnsupportedOperationException();

		int wakeInterval;

		// meter
		if ((getParamValue((byte) 0x32) != 0 || (getParamSize((byte) 0x32) != 0 && !isSecurityFailed()))
				&& supportsElectricMeter()) {

			// sensorcommandclass
			powerCommand = new SensorCommand(f, q, id, isSecureEnabled(), this);
			powerCommand.setEnabled(isFrequentlyListening());
			powerCommand.setSensorListener(new MeterListener(this));
			addCommandHandler(powerCommand);

			wakeInterval = 720;
		} else
			wakeInterval = 3600;

		// With a meter this is 720 * 1000 = 720,000 ms (12 minutes), otherwise 3,600,000 ms.
		enablePolling(wakeInterval * 1000);

		new StringBuilder().append(getNodeName()).append(" node created.");
	}

	@Override
	public void setCallback(ZwaveDevice cb, int[] ep) {
		super.setCallback(cb, ep);

		// After a security failure reportListener and measurementSink stay null.
		if (isSecurityFailed())
			return;

		reportListener = new BinarySwitchModeListener(this, (byte) 0);
		if (powerCommand != null) {
			// Created only alongside powerCommand; reportKwh and reportWatts dispatch to it.
			measurementSink = new BasicCapability();
			new SmartSwitch(cb, ep[0], 1, reportListener,
							measurementSink);
		} else {
			new BinarySwitch(cb, ep[0], 1, reportListener);
		}
	}
	
	
	@Override
	public int getCommandClass() {
		return 0x01;
	}

	StateListener reportListener;

	@Override
	public void setSecurityKey(NetworkKey k) {
		super.setSecurityKey(k);

		// read assoc - binaryswitch
		if (meterCapability != 0x00)
			meterCommand.setSecurityKey(getSecurityKey());

		// read assoc - power
		if (powerCommand != null && getParamSize((byte) 0x32) != 0)
			powerCommand.setSecurityKey(getSecurityKey());

		// read assoc - basic
		if (getParamSize((byte) 0x20) != 0)
			switchCommand.setSecurityKey(getSecurityKey());
	}

	protected String getNodeName() {
		return "Generic BinarySwitch";
	}

	SensorCommand powerCommand;
	private int switchCapability;
	private int meterCapability;
	BinarySwitchCommandClass meterCommand;

	private boolean supportsElectricMeter() {
		// Reads the "meter" object of the node JSON; a missing key or an unknown code
		// (IllegalArgumentException) gives false.
		JSONObject meterSetup = getNodeJson();

		try {
			meterSetup = meterSetup.getJSONObject("meter");
			UtilityType type = UtilityType.fromCode((byte) meterSetup
					.getInt("type"));

			if (type != UtilityType.Electric)
				return false;

			JSONArray scales = meterSetup.getJSONArray("scale");
			boolean supported = false;

			for (int i = 0; i < scales.length(); i++) {
				int x = scales.getInt(i);

				MeterUnit mu = MeterUnit.fromTypeAndCode(type, x);
				// Returns true only when a KWh scale is listed; hasWattMeter is set on the way,
				// but only for electric meters.
				if (mu == MeterUnit.KWh)
					supported = true;
				else if (mu == MeterUnit.W)
					hasWattMeter = true;
			}

			return supported;
		} catch (JSONException e) {
		} catch (IllegalArgumentException e) {
		}

		return false;
	}

	BasicCapability measurementSink;
	/**
	 * 0.0 means that no reading has been seen yet.
	 */
	double lastKwh;
	boolean hasWattMeter;

	void reportKwh(double kwh) {
		// The first reading only seeds lastKwh, so it is never dispatched. For example 5.0 is
		// stored, then 5.4 grows by 0.4 and is sent, then 20.0 grows by 14.6 and is dropped, but
		// it still becomes the new baseline.
		if (lastKwh == 0.0)
			lastKwh = kwh;

		// only report readings that grow by less than 10 kWh
		if (lastKwh != 0.0 && kwh > lastKwh && kwh - lastKwh < 10.0) {
			List<PropertyEntry<?>> v = new LinkedList<PropertyEntry<?>>();

			v.add(new PropertyEntry<Double>(EnergyUnit.KWH, kwh));

			measurementSink.dispatch(v);
		}
		lastKwh = kwh;
	}

	void reportWatts(double watts) {
		// Unlike kWh, watt readings are dispatched without any filtering.
		List<PropertyEntry<?>> v = new LinkedList<PropertyEntry<?>>();

		v.add(new PropertyEntry<Double>(EnergyUnit.W, watts));

		measurementSink.dispatch(v);
	}

	@Override
	public void handlePacket(NodeFrame packet) {
		super.handlePacket(packet);

		// Without a handler no refresh happens.
		if (getHandler() != null)
			fetch(new Callback(getHandler(), "query", null));
	}

	@Override
	public void fetch(Callback cb) {
		// The tasks read the switch state, then kWh, then watts, in that order.
		new TaskChain(getNodeName() + " fetch", cb)
				.add(new BinarySwitchCommandHandler(this, "switch state"))
				.add(new BinarySwitchKwhHandler(this, "power state - kWh"))
				.add(new BinarySwitchWattsHandler(this, "power state - W"))
				.start();
	}

	@Override
	public void onStart(Callback cb) {
		fetch(cb);
	}
}
