/*
 * Turns notification reports into on/off state for up to three sensors: smoke, water and CO, each
 * enabled by a code in the node JSON's "notifications" array. The constructor adds optional
 * battery, wake-up and notification handlers from node parameters, builds the enabled capabilities
 * and fails if none were built. setCallback binds the capabilities to consecutive capability
 * slots, and handleListEntry maps each reported entry onto its capability. Nodes with wake-up are
 * fetched through the base class, and the others only refresh the battery.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.b.capability.OperationOnly;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.device.CoSensor;
import com.dorlelia.haf.device.FloodSensorComponent;
import com.dorlelia.haf.device.SmokeSensor;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.NotificationCommandClass;
import com.dorlelia.haf.zwave.command2.NotificationType;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.ListHandler;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.BaseNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class GenericNotification extends BaseNode implements TimedHandler, ByteEventListener, ListHandler {

	private NotificationCommandClass notification;

	int wakeValue, wakeSize;

	WakeUpCommandHandler wakeUp;
	private BatteryHandler battery;

	private PlainCapability smoke;
	private PlainCapability co;
	private PlainCapability water;
	/**
	 * How many of smoke, co and water were built. It sizes the capability array that setCallback
	 * reads.
	 */
	private int capabilityCount;

	int interval;

	public GenericNotification(byte nodeId, NodeIdSource nis, ProgramCommands pc, CommandQueue cq, JSONObject nodeJson) {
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

		// Parameter 113 decides the notification handler, using the same value-or-size rule as the
		// battery and wake-up handlers.
		if (getParamValue((byte) 113) != 0 || (getParamSize((byte) 113) != 0 && !isSecurityFailed())) {
			notification = new NotificationCommandClass(pc, cq, nodeId, isSecureEnabled(), this);
			notification.setEnabled(isFrequentlyListening());
			notification.setListener(this);
			addCommandHandler(notification);
		}

		JSONObject config = getNodeJson();
		capabilityCount = 0;
		JSONArray notifications = config.optJSONArray("notifications");
		if (notifications != null) {
			NotificationType type;
			int idx;
			for (int i = 0; i < notifications.length(); i++) {
				idx = notifications.optInt(i);
				try {
					// Codes are cast to a byte before lookup. An IllegalArgumentException from
					// fromValue skips the entry, and types not listed add nothing.
					switch (type = NotificationType.fromValue((byte) idx)) {
					case Smoke:
						smoke = new PlainCapability();
						capabilityCount++;
						break;
					case Water:
						water = new PlainCapability();
						capabilityCount++;
						break;
					case CO:
						co = new PlainCapability();
						capabilityCount++;
						break;
					default:
						break;
					}
				} catch (IllegalArgumentException e) {
					continue;
				}
			}
		}
		// A node with no smoke, water or CO entry is rejected with UnsupportedOperationException.
		if (capabilityCount == 0)
			throw new UnsupportedOperationException();
		interval = 3600;
		// Nodes with wake-up get 3600 * 1500 = 5,400,000 from the default interval, and the others
		// get 3,600,000.
		if (wakeUp != null) {
			enableTimeout(interval * 1500);
		} else {
			enableTimeout(3600000);
		}
	}

	@Override
	public void setSecurityKey(NetworkKey key) {
		super.setSecurityKey(key);
		if (isSecurityFailed())
			return;

		// Handlers get the key only when their parameter has a size. Because security has not
		// failed, that is the case in which the constructor built them.
		if (getParamSize((byte) -128) != 0)
			battery.setSecurityKey(getSecurityKey());

		if (wakeSize != 0)
			wakeUp.setSecurityKey(getSecurityKey());

		if (getParamSize((byte) 113) != 0)
			notification.setSecurityKey(getSecurityKey());
	}

	@Override
	public void setCallback(ZwaveDevice zi, int[] capabilities) {
		super.setCallback(zi, capabilities);
		int cap = 0;
		// Slots are packed in the order smoke, water, co. Smoke takes a slot with no position
		// argument, while water and co take a slot plus its 1-based position. With only smoke and
		// co, smoke uses capabilities[0] and co uses capabilities[1] at position 2.
		if (smoke != null)
			new SmokeSensor(zi, capabilities[cap++], smoke);
		if (water != null)
			new FloodSensorComponent(zi, capabilities[cap], ++cap, water);
		if (co != null)
			new CoSensor(zi, capabilities[cap], ++cap, co);
	}

	@Override
	public int getCommandClass() {
		return capabilityCount;
	}

	@Override
	protected String getNodeName() {
		return "Generic Notification";
	}

	@Override
	public void handleListEntry(byte vtype, NotificationType ntype, byte status, byte[] value) {

		PlainCapability ci;
		OperationOnly pv;
		OnOffState sb;

		switch (ntype) {
		case Smoke:
			ci = smoke;
			break;
		case Water:
			ci = water;
			break;
		case CO:
			ci = co;
			break;
		default:
			new StringBuilder("Notification should be supported: ").append(ntype);
			return;
		}

		// Reports for a type this node did not configure are dropped.
		if (ci == null) {
			new StringBuilder("wrong Notification reported: ").append(ntype);
			return;
		}
		LinkedList entry = new LinkedList();

		// Any non-zero vtype means ON and zero means OFF. status and value are not read.
		sb = vtype != 0 ? OnOffState.ON : OnOffState.OFF;
		pv = OperationOnly.OPER;

		entry.add(new PropertyEntry(pv, sb));
		ci.dispatch(entry);
	}

	/**
	 * Whole lists are ignored, and only single entries change state.
	 */
	@Override
	public void handleList(List list) {

	}

	@Override
	public void onByteEvent(byte value) {
		this.getCallback().setBatteryLevel(value);
	}

	@Override
	public void onTick() {

		new TaskChain("Generic Notification wakeup", new Callback(new Handler(), "wakup hanlding", null))
				.add(new NotificationRefreshHandler(this, "fetch device values"))
				.add(new NotificationPollHandler(this, "handle a pending assoc request"))
				.add(new NotificationQueryHandler(this, "let sleep")).start();
	}

	@Override
	public void handleTimed(int min, int max, int defaultValue, int step) {
		// Clamps the interval to min or max, or otherwise rounds it down to a multiple of step
		// above min. Example: interval 3600 with max 1800 becomes 1800, which gives a poll delay
		// of 1800 * 1500 = 2,700,000.
		if (interval < min)
			interval = min;
		else if (interval > max)
			interval = max;
		else if (step != 0)
			interval = ((interval - min) / step) * step + min;

		String.format("interval capabilities reported : (%d/%d/%d/%d) %d", min, max, defaultValue, step, interval);
		setPollDelay(interval * 1500);
	}

	@Override
	public void ping() {
		// Nodes with wake-up skip the ping.
		if (wakeUp != null)
			return;
		super.ping();
	}

	@Override
	public void onInterview(Callback cb) {

		new TaskChain("Generic Notification setup", cb).add(new NotificationMultiEndpointHandler(this, "get wake interval"))
				.add(new NotificationEventHandler(this, "set wake interval"))
				.add(new NotificationReloadHandler(this, "fetch initial values"))
				.add(new NotificationForwardHandler(this, "let sleep")).start();

	}

	void refreshBattery(Callback cb) {

		// Without a battery handler, cb finishes at once, so callers always get completion.
		if (battery != null) {
			battery.sendBatteryGet(cb);
			return;
		}
		cb.finish();
	}

	@Override
	public void fetch(Callback cb) {
		// Nodes without wake-up only refresh the battery, and the others use the base fetch.
		if (wakeUp == null) {
			refreshBattery(cb);
		} else {
			super.fetch(cb);
		}
	}

	@Override
	public void onStart(Callback cb) {
		fetch(cb);
	}

}
