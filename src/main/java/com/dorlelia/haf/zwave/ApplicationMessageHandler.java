/*
 * Routes incoming controller frames by the byte at payload index 2, building a NodeFrame from
 * index 3 onward for the node-level cases. Command frames go to the first matching node in
 * controller.nodes, then in pendingNodes, and otherwise to a probe if the id is in garbageNodeIds.
 * Info frames start a TaskChain that runs UpdateCapTask and then SetupSisTask. The remaining cases
 * remove or register devices through the shared NodeManager.
 */
package com.dorlelia.haf.zwave;

import android.os.Handler;

import com.dorlelia.haf.buffer.HexUtil;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.node.ZwaveControllerNode;

import java.util.LinkedList;

/**
 * Dispatches application command and node update frames coming from the
 * Z-Wave controller.
 */
final class ApplicationMessageHandler extends CommandHandler {
	final NodeManager controller;

	ApplicationMessageHandler(NodeManager controller, Handler h) {
		super(h, (byte) 0x49);
		this.controller = controller;
	}

	@Override
	public final void onFrame(ZwaveFrame f) {
		final byte[] data = f.getPayload();
		// Payloads under 4 bytes are dropped, because every case reads data[2] and most read
		// data[3].
		if (data.length < 4) {
			new StringBuilder("ApplicationController: corrupt message: ")
					.append(HexUtil.toHex(data));
			return;
		}
		switch (data[2]) {
		// The cast makes the literal match the signed byte value of data[2], since 0x84 on its own
		// is outside byte range.
		case (byte) 0x84:
			final NodeFrame appCommand = new NodeFrame(data, 3,
					data.length - 3);
			for (final AbstractZWaveNode n : this.controller.nodes) {
				if (n.getNodeId() == appCommand.getType()) {
					if (n instanceof ZwaveControllerNode) {
						final ZwaveControllerNode controllerNode = (ZwaveControllerNode) n;
						// An unprobed controller node starts garbage cleanup. The break leaves
						// only this loop, so the frame still goes on to the pending and garbage
						// searches below.
						if (!controllerNode.isProbed()) {
							controller.cleanupGarbageNodes(new Callback(
									new Handler(), "cleanup garbage nodes", null));
							break;
						}
					}
					n.handlePacket(appCommand);
					return;
				}
			}
			for (final AbstractZWaveNode n : this.controller.pendingNodes) {
				if (n.getNodeId() == appCommand.getType()) {
					n.handlePacket(appCommand);
					return;
				}
			}
			for (final Integer id : this.controller.garbageNodeIds) {
				// Ids are compared unsigned here, so a type byte of (byte) 0xE8 matches the stored
				// id 232.
				if (id == (appCommand.getType() & 0xFF)) {
					this.controller.probeIncludedDevice(appCommand, false, false);
					return;
				}
			}
			new StringBuilder("ApplicationController: No such node = ").append(
					data[3]);
			break;
		case 0x10:
			final NodeFrame infoFrame = new NodeFrame(data, 3, data.length - 3);
			final TaskChain taskChain = new TaskChain(
					"update cap and setup SIS", new Callback(
							new Handler(), "update cap and setup SIS",
							null));
			// The node id is stored under "nodeid" so that SetupSisTask can read it back after
			// UpdateCapTask has run.
			taskChain.put("nodeid", infoFrame.getType());
			taskChain
					.add(new UpdateCapTask(this, "update cap"))
					.add(new SetupSisTask(this, "setup SIS")).start();
			break;
		case 0x20:
			new StringBuilder("ApplicationController: Deleting node = ")
					.append(data[3]);
			final AbstractZWaveNode zf = this.controller.findNodeById(
					(byte) (data[3] & 0xFF));
			// An unknown id is ignored; otherwise the device whose id is the node callback's id is
			// removed from the current network.
			if (zf != null) {
				final int id = zf.getCallback().getId();
				final Device d = this.controller._currentNetwork.findDevice(id);
				this.controller._currentNetwork.removeDevice(d);
			}
			break;
		case 0x40:
			new StringBuilder("ApplicationController: Adding node = ")
					.append(data[3]);
			final NodeFrame addedFrame = new NodeFrame(data, 3,
					data.length - 3);
			// An id already known as garbage or pending is skipped, so a repeated add frame does
			// not register the node again.
			for (final Integer id : this.controller.garbageNodeIds) {
				if (id == (addedFrame.getType() & 0xFF))
					return;
			}
			for (final AbstractZWaveNode pendingNode : this.controller.pendingNodes) {
				if (pendingNode.getNodeId() == (addedFrame.getType() & 0xFF))
					return;
			}

			final LinkedList<NodeFrame> l = new LinkedList<>();
			l.add(addedFrame);
			this.controller.registerIncludedDevices(l, true);
			break;
		default:
			new StringBuilder("ApplicationController: unhandled ").append(
					data[2]);
		}
	}
}
