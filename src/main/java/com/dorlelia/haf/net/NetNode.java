package com.dorlelia.haf.net;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.NetDevice;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network node is a generic encapsulation for a device with network connectivity.
 * It should be responsible for describing a device, and mapping network devices
 * incoming messages into component events, and mapping component control commands
 * into network messages.
 * 
 */
public abstract class NetNode {
	private NetDevice device;
	private String nodeId;
	InetAddress address;
	int port;
	boolean connected;

	private NodeThread thread;

	public NetNode(String nodeId, InetAddress address, int port) {
		this.nodeId = nodeId;
		this.address = address;
		this.port = port;
		connected = false;
	}

	/**
	 * Starts the connection thread at most once; a second call while running does nothing.
	 */
	public final void start() {
		if (thread == null) {
			thread = new NodeThread(this);
			thread.setName("net node thread");
			thread.start();
		}
	}

	/**
	 * Must follow start: calls here dereference the thread without a null check. Closing the
	 * socket unblocks a pending read so the reconnect loop can see running is false.
	 */
	public final void stop() {
		thread.running = false;
		thread.interrupt();
		if (thread.socket != null) {
			try {
				if (thread.socket != null) {
					thread.socket.close();
					thread.socket = null;
				}
			} catch (IOException e) {
			}
		}
		// Quitting the send looper drops queued send tasks; clearing the thread lets start create
		// a fresh one.
		thread.sendThread.quit();
		thread.sendHandler = null;
		thread.sendThread = null;
		thread = null;
	}

	/**
	 * Describe a net device by creating an info object in JSON format
	 * 
	 * @return the describe JSON object
	 */
	public JSONObject describe() {
		JSONObject jd = new JSONObject();

		try {
			jd.put("id", this.device.getId());
			jd.put("nid", nodeId);
			jd.put("type", "net");
			JSONObject jnet = new JSONObject();
			jnet.put("ip", address.getHostAddress());
			jnet.put("port", port);

			jd.put("net", jnet);

			JSONArray jcids = new JSONArray();
			for (Component c : this.device.getComponentsCopy()) {
				jcids.put(c.getId());
			}
			jd.put("cids", jcids);

		} catch (JSONException e) {
		}

		return jd;
	}

	/**
	 * Sets the device object for the net node.
	 */
	public void setDevice(NetDevice device, int port) {
		this.device = device;
	}

	public final InetAddress getAddress() {
		return address;
	}

	public final int getPort() {
		return port;
	}

	/**
	 * Messages are dropped silently when the node is stopped or not currently connected. Writing
	 * happens on the send thread, not the caller's.
	 */
	public final void send(JSONObject message) {
		if (thread == null) {
			return;
		}
		if (thread.socket == null) {
			return;
		}
		thread.sendHandler.post(new SendTask(thread, message));
	}

	protected abstract void handleMessage(JSONObject message);
}
