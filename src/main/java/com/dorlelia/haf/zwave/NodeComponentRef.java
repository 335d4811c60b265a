/*
 * Pairs a NodeConfig with a device and component id; getNodeId yields the device's node id, or 0
 * when the device or its node is unset.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.core.ZwaveDevice;

public final class NodeComponentRef {
	final NodeConfig nodeRegistry;
	public ZwaveDevice component;
	public int componentId;
	public NodeComponentRef(NodeConfig nodeRegistry) {
		this.nodeRegistry = nodeRegistry;
	}

	public final int getNodeId() {
		return component == null
				|| component.getNode() == null ? 0 : (int) component.getNode().getNodeId();
	}

}
