/*
 * Turns each "net" configuration entry into a voice player node with its device, registers the
 * device and starts the node's connection thread; on removal it stops that node and unregisters
 * its device. handleInfo reads the entry, builds the node and device, binds them, then registers,
 * tracks and starts the node in that order. The list of started nodes is shared by both callbacks,
 * and setRegistry must be called before either one runs.
 */
package com.dorlelia.haf.net;

import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceListener;
import com.dorlelia.haf.core.DeviceLifecycle;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.core.NetDevice;
import com.dorlelia.haf.net.voiceplayer.VoicePlayerNode;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NetDeviceFactory is the factory class for net devices added to and removed
 * from the configuration. When the configuration adds net devices, the factory
 * creates device objects accordingly. When the configuration removes net
 * devices, the factory releases the related resources.
 * 
 * 
 */
public final class NetDeviceFactory implements DeviceListener {
	/**
	 * accepts() compares against this, so only entries whose type is exactly "net" reach
	 * handleInfo.
	 */
	private final String type = "net";

	/**
	 * Holds nodes rather than devices: handleInfo adds each started node and handleDevice removes
	 * it.
	 */
	private LinkedList devices;

	private DeviceManager registry;
	private DeviceLifecycle listener;

	public NetDeviceFactory() {
		devices = new LinkedList();
	}

	public final void setRegistry(DeviceManager registry) {
		this.registry = registry;
	}

	public final void setListener(DeviceLifecycle listener) {
		this.listener = listener;
	}

	@Override
	public final boolean accepts(String type) {
		return this.type.equals(type);
	}

	@Override
	public final void handleInfo(JSONObject info) {
		StringBuilder append = new StringBuilder(
				"build remote device from configuration :");
		append.append(info);
		try {
			// A missing key or a value of the wrong type throws JSONException, and the entry is
			// skipped before anything is registered.
			String nodeId = info.getString("nid");
			JSONObject jnet = info.getJSONObject("net");
			String ip = jnet.getString("ip");
			int port = jnet.getInt("port");

			int id = info.getInt("id");

			JSONArray jcids = info.getJSONArray("cids");
			// Only the first component id is used, so cids [7, 9] binds component 7; an empty
			// array creates no node.
			if (jcids.length() > 0) {
				int cid = jcids.getInt(0);

				// A failed host lookup throws UnknownHostException, so nothing is registered for
				// this entry.
				InetAddress host = InetAddress.getByName(ip);
				NetNode node = new VoicePlayerNode(nodeId, host, port);

				NetDevice device = new NetDevice(id, node);
				// Binding must come before start(), because incoming messages are dispatched
				// through the listener that setDevice creates.
				node.setDevice(device, cid);

				this.registry.addDevice(device);
				this.devices.add(node);

				node.start();
			}
		} catch (JSONException e) {
		} catch (UnknownHostException e) {
		}
	}

	@Override
	public final void handleDevice(Device device) {
		// The cast holds only for devices this factory registered, which are always NetDevice.
		NetDevice netDevice = (NetDevice) device;
		NetNode node = netDevice.getNetwork();
		this.devices.remove(node);
		node.stop();

		this.registry.removeDevice(device);
	}
}
