/*
 * Routes each incoming application-command frame to the node whose id is in byte 3 of the payload,
 * wrapping the command bytes that start at offset 5 with the length in byte 4. Registered nodes
 * are searched first, then nodes still being probed, then the replication node held by
 * NodeManager. The first match receives the command and the search stops. Any exception during
 * dispatch is logged with the frame in hex.
 */
package com.dorlelia.haf.zwave;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.buffer.HexUtil;
import com.dorlelia.haf.zwave.command2.Frame;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;

import java.util.Iterator;

final class ApplicationCommandHandler extends CommandHandler {
	final NodeManager nodeManager;
	ApplicationCommandHandler(NodeManager nodeManager, Handler handler) {
		super(handler, (byte) 0x04);
		this.nodeManager = nodeManager;
	}

	@Override
	public final void onFrame(ZwaveFrame frame) {
		try {
			byte[] payload = frame.getPayload();
			// Byte 4 must equal the number of bytes after the 5-byte header; for example, a 9-byte
			// payload needs payload[4] == 4, and anything else drops the frame.
			if (payload.length - 5 != payload[4]) {
				new StringBuilder("invalid command length (").append(payload.length).append(",").append(payload[4]).append(")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return;
			}

			Iterator i;
			i = nodeManager.nodes.iterator();
			while (i.hasNext()) {
				final AbstractZWaveNode n = (AbstractZWaveNode) i.next();
				if (n.getNodeId() == payload[3]) {
					n.handleCommand(new Frame(payload, 5, payload[4]));
					return;
				}
			}

			i = nodeManager.pendingNodes.iterator();
			while (i.hasNext()) {
				final AbstractZWaveNode n = (AbstractZWaveNode) i.next();
				if (n.getNodeId() == payload[3]) {
					n.handleCommand(new Frame(payload, 5, payload[4]));
					return;
				}
			}

			if (nodeManager.sisNode != null && nodeManager.sisNode.getNodeId() == payload[3]) {
				Frame commandFrame = new Frame(payload, 5, payload[4]);
				nodeManager.sisNode.handleCommand(commandFrame);
			} else {
				new StringBuilder("ApplicationCommand: No such node = ").append(payload[3]); //$NON-NLS-1$
			}
		} catch (Exception any)
		{
			Log.e("haf", "ZwaveFrame Error: " + HexUtil.toHex(frame.toBytes()), any); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
