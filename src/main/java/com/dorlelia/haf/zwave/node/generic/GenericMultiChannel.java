/*
 * Models a node that is split into numbered endpoints, with one handler for each entry of the node
 * JSON's "multi" array, picked by that entry's "gtype". The constructor adds a multi-channel
 * command class, then optional battery and wake-up handlers chosen from node parameters, and arms
 * a timeout that is longer when wake-up is present. Later calls fan out to the endpoints:
 * setCallback hands each endpoint its own capability slot, and setSecurityKey passes the key to
 * each one. Wake-up ticks, timed reports and the interview each run a fixed TaskChain of steps
 * over this node.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.MultiChannelCommandClass;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.BaseNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class GenericMultiChannel extends BaseNode implements TimedHandler, ByteEventListener {

	MultiChannelCommandClass multiChannel;
	/**
	 * Raw list of EndpointHandler objects in "multi" order, where position i holds endpoint number
	 * i + 1.
	 */
	ArrayList endpoints;

	BatteryHandler battery;

	int wakeValue, wakeSize;
	WakeUpCommandHandler wakeUp;
	int interval;

	private EndpointContext context;

	public GenericMultiChannel(byte nodeId, NodeIdSource nis, ProgramCommands pc, CommandQueue cq, JSONObject nodeJson) {

		super(nodeId, nis, pc, cq, nodeJson);

		// The context is created before any endpoint, so every endpoint handler built below
		// receives the same instance.
		context = new ChannelContext(this);

		if (getParamValue((byte) 86) != 0)
			markSecureEnabled();

		if (getParamValue((byte) -104) != 0 && !isSecurityFailed()) {
			markInitialized();
		}

		multiChannel = new MultiChannelCommandClass(pc, cq, nodeId, isSecureEnabled(), this);
		addCommandHandler(multiChannel);

		EndpointHandler endpoint;
		endpoints = new ArrayList();
		try {
			JSONObject config;
			// getJSONArray throws when "multi" is missing. The catch below then returns before the
			// battery, wake-up and timeout setup further down ever runs.
			JSONArray channels = nodeJson.getJSONArray("multi");
			for (int i = 0; i < channels.length(); i++) {
				config = (JSONObject) channels.get(i);
				// Endpoint numbers start at 1, so the third "multi" entry becomes endpoint 3.
				final int endpintIdx = i + 1;
				// An absent "gtype" reads as 0 and falls to the default basic handler, as does any
				// code not listed here.
				switch (config.optInt("gtype", 0)) {
				case 0x10:
					endpoint = new MeterSwitchEndpointHandler(context, config, endpintIdx);
					break;
				case 0x08:
					endpoint = new GenericThermostatNode(context, config, endpintIdx);
					break;
				case 0x11:
					endpoint = new MultilevelSwitchNode(context, config, endpintIdx);
					break;
				case 0x20:
					endpoint = new SwitchEndpointHandler(context, config, endpintIdx);
					break;
				case 0x31:
					endpoint = new MeterEndpointHandler(context, config, endpintIdx);
					break;
				default:
					endpoint = new BasicEndpointHandler(context, config, endpintIdx);
					break;
				}
				endpoints.add(i, endpoint);
			}
		} catch (JSONException e) {
			Log.e("haf", "");
			return;
		}

		// A battery handler is added when parameter -128 has a value, or when it has a size and
		// security has not failed.
		if (getParamValue((byte) -128) != 0 || (getParamSize((byte) -128) != 0 && !isSecurityFailed())) {
			battery = new BatteryHandler(pc, cq, nodeId, isSecureEnabled(), this);
			battery.setEnabled(isFrequentlyListening());
			battery.setListener(this);
			addCommandHandler(battery);
			markWakeupEnabled();
		}

		wakeValue = getParamValue((byte) -124);
		wakeSize = getParamSize((byte) -124);
		interval = 3600;
		// Wake-up uses the same value-or-size rule with parameter -124. Only then is the timeout
		// derived from the interval, 3600 * 1500 = 5,400,000, against 3,600,000 otherwise.
		if (wakeValue != 0 || (wakeSize != 0 && !isSecurityFailed())) {

			wakeUp = new WakeUpCommandHandler(pc, cq, nodeId, isSecureEnabled(), this);
			wakeUp.setEnabled(isFrequentlyListening());

			wakeUp.setListener(this);
			addCommandHandler(wakeUp);
			markAssociationQueued();

			// start the timer
			enableTimeout(interval * 1500);
		} else {
			enableTimeout(3600000);
		}
	}

	@Override
	public int getCommandClass() {
		// Counts the endpoints, which is also the number of capability slots that setCallback
		// consumes.
		int result = 0;
		for (Object endpoint : endpoints) {
			result++;
		}
		return result;
	}

	@Override
	protected String getNodeName() {
		return "Generic Multichannel";
	}

	@Override
	public void setCallback(ZwaveDevice device, int[] capabilities) {

		super.setCallback(device, capabilities);

		// one capability slot per endpoint
		int index = 0;
		for (EndpointHandler endpoint : (ArrayList<EndpointHandler>) endpoints) {
			// copyOfRange receives index as its start and the incremented index as its end, so
			// each endpoint gets a one-element array: endpoint 1 gets capabilities[0] and endpoint
			// 2 gets capabilities[1].
			endpoint.applySet(device, Arrays.copyOfRange(capabilities, index, ++index));

		}
	}

	@Override
	public void setSecurityKey(NetworkKey key) {
		super.setSecurityKey(key);
		for (EndpointHandler endpoint : (ArrayList<EndpointHandler>) endpoints) {
			// Each endpoint receives the key as the base class returns it after the super call,
			// not the raw argument.
			endpoint.handleReport(getSecurityKey());
		}
	}

	@Override
	public void ping() {
		// Nodes with a wake-up handler are not pinged.
		if (wakeUp != null)
			return;
		super.ping();
	}

	/**
	 * Consumes the given list from the front, one endpoint per chain step, and calls cb.finish()
	 * once it is empty. The caller's list is modified.
	 */
	public void fetchEndpoints(List endpoints, Callback cb) {

		if (endpoints.isEmpty()) {
			cb.finish();
			return;
		}

		EndpointHandler endpoint = (EndpointHandler) endpoints.remove(0);

		// The chain runs the delegate task for the endpoint just removed, then passes the already
		// shortened list to the next task. cb completes the chain.
		new TaskChain("fetch endpoints", cb).add(new DelegateTask(this, "fetch an endpoint", endpoint))
				.add(new ChannelListTask(this, "next endpoint", endpoints)).start();

	}

	public void fetchDeviceValues(Callback cb) {

		// The endpoint step runs before the battery step, and the chain finishes cb after both.
		new TaskChain("fetch device value", cb)
				.add(new ChannelCopyTask(this, "fetch end points"))
				.add(new ChannelFeatureTask(this, "fetch battery"))
				.start();
	}

	@Override
	public void fetch(Callback cb) {

		// Only always-listening nodes fetch values directly; sleeping nodes defer to the base
		// fetch.
		if (wakeUp == null) {
			fetchDeviceValues(cb);
		} else {
			super.fetch(cb);
		}
	}

	@Override
	public void onByteEvent(byte value) {
		// Passes the event byte unchanged to the device callback as the battery level.
		this.getCallback().setBatteryLevel(value);
	}

	@Override
	public void onTick() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one. The three steps run in the order they are added.
		new TaskChain("Generic Multichannel wakeup", new Callback(new Handler(), "wakup hanlding", null))
				.add(new ChannelPollTask(this, "fetch device values"))
				.add(new ChannelStatusCheck(this, "handle a pending assoc request"))
				.add(new ChannelInitTask(this, "let sleep")).start();
	}

	@Override
	public void handleTimed(int min, int max, int defaultValue, int step) {
		// The reported bounds are not used here. A timed report starts its own three-step chain,
		// shaped like the one in onTick.
		new TaskChain("Generic Multichannel wakeup", new Callback(new Handler(), "wakup handling", null))
				.add(new ChannelRefreshTask(this, "fetch device values"))
				.add(new ChannelEnableCheck(this, "handle a pending assoc request"))
				.add(new ChannelResetTask(this, "let sleep")).start();
	}

	@Override
	public void onInterview(Callback cb) {
		// The four setup steps run in order, and cb completes when the last step ends.
		new TaskChain("Generic Multichannel setup", cb)
				.add(new ChannelDeleteTask(this, "get wake interval"))
				.add(new ChannelSetTask(this, "set wake interval"))
				.add(new ChannelQueryTask(this, "fetch initial values"))
				.add(new ChannelActionTask(this, "let sleep")).start();
	}

}
