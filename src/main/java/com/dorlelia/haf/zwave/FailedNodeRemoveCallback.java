/*
 * Receives the controller's result when NodeManager.handleDevice asks it to remove a ready node as
 * failed; the error callback also gets the status code alongside the node whose id it reports.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.zwave.request.RemoveFailedNode;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;

final class FailedNodeRemoveCallback extends RemoveFailedNode {
	final NodeManager manager;
	final AbstractZWaveNode node;
	FailedNodeRemoveCallback(NodeManager manager, AbstractZWaveNode node) {
		super((byte) 0);
		this.manager = manager;
		this.node = node;
	}

	@Override
	public final void onRemoved() {
		String.format(
				"Node %d (failed node) is removed", //$NON-NLS-1$
				Byte.valueOf(node.getNodeId()));
	}

	@Override
	public final void onRemoveError(int status) {
		String.format(
				"Node %d (failed node) was not cleared (%d)", //$NON-NLS-1$
				Byte.valueOf(node.getNodeId()), Integer.valueOf(status));

	}
}
