/*
 * Decides which node replaces a probe once probing of a newly included node ends. On success with
 * a matching device and no security failure, the probe's own node record is registered and set up.
 * Otherwise a node is built from the frame's generic type in its command class, falling back to a
 * controller node for 0x01 or 0x02 and to UnknownNode for others. On failure an UnknownNode marked
 * inclusion_failed is used. In every path the event sink starts once no probes are pending.
 */
package com.dorlelia.haf.zwave;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.node.NodeProbe;
import com.dorlelia.haf.zwave.node.UnknownNode;
import com.dorlelia.haf.zwave.node.ZwaveControllerNode;

import org.json.JSONException;
import org.json.JSONObject;

final class ProbeNodeTask extends Callback {
	final NodeManager manager;
	ProbeNodeTask(NodeManager manager, Handler callbackHandler, String debug, Object[] args) {
		super(callbackHandler, debug, args);
		this.manager = manager;
	}

	@Override
	public final void onSuccess() {
		final NodeProbe probe = (NodeProbe) getArgument();

		if (probe.matchesDevice() && !probe.isSecurityFailed()) {
			AbstractZWaveNode node = probe.toNodeRecord();
			// update node config
			manager.registerNode(node, probe.getNodeJson());

			// start up the actual device
			manager.setupDevice(getHandler(), probe, node);

		} else {
			manager.pendingNodes.remove(probe);

			NodeFrame frame = probe.getZwaveNode();
			AbstractZWaveNode node;
			JSONObject nodeJson = probe.getNodeJson();
			// The frame's getType supplies the node id and getCommandClass supplies the generic
			// type.
			if (null == (node = GenericNodeType.createNode(frame
					.getType(),  manager.nodeEnvironment, manager.zwaveHost
					.getSecurityCommands(),  manager.scheduler, frame
					.getCommandClass(), nodeJson))) {
				switch(frame.getCommandClass()) {
				case 0x02:
				case 0x01:
					node = new ZwaveControllerNode(frame.getType(),  manager.nodeEnvironment,
							manager.zwaveHost.getSecurityCommands(),  manager.scheduler,  manager.nodeBuilder,
							manager.zwaveHost.getMemoryCommands(),
							manager.zwaveHost.getNodeCommands());
					try {
						// These flags are saved in the node JSON, so on the next load handleInfo
						// rebuilds this entry as a controller node.
						nodeJson.put("controller", true).put("probed", true); //$NON-NLS-1$ //$NON-NLS-2$
					} catch (JSONException e) {
						Log.e("haf", "assertion put subtype"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					break;
				default:
					node = new UnknownNode(frame.getType(),  manager.nodeEnvironment, manager.zwaveHost
							.getSecurityCommands(),  manager.scheduler,
							nodeJson);
					break;
				}
			}

            // update node config
            manager.registerNode(node, nodeJson);

			// set node to the active state immediately
			node.onActivity();

			// start up the actual device
			manager.setupDevice(getHandler(), probe, node);
		}

		// Only the probe that finishes last starts the event sink.
		if (manager.pendingNodes.isEmpty()) {
			manager.nodeEventSink.start();
		}
	}

	@Override
	public final void onFailure(int status) {
		NodeProbe probe = (NodeProbe) getArgument();

		String.format(
				"Node %d doesn't respond", Byte.valueOf(probe.getNodeId())); //$NON-NLS-1$

		manager.pendingNodes.remove(probe);

		NodeFrame frame = probe.getZwaveNode();
		AbstractZWaveNode node;
		JSONObject nodeJson = probe.getNodeJson();
		try {
			// On the next load this flag makes handleInfo rebuild the entry as UnknownNode without
			// a product lookup.
			nodeJson.put("inclusion_failed", true);  //$NON-NLS-1$
		} catch (JSONException e) {
			e.printStackTrace();
		}
		node = new UnknownNode(frame.getType(),  manager.nodeEnvironment, manager.zwaveHost
				.getSecurityCommands(),  manager.scheduler, nodeJson);

		manager.registerNode(node, nodeJson);

		// set node to the active state immediately
		node.onActivity();

		// start up the actual device
		manager.setupDevice(getHandler(), probe, node);

		if (manager.pendingNodes.isEmpty()) {
			manager.nodeEventSink.start();
		}
	}
}
