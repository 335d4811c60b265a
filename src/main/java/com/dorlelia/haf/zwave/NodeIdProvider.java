/*
 * Supplies the controller's own node id, as stored in NodeManager.controllerId by HomeIdCallback.
 */
package com.dorlelia.haf.zwave;

final class NodeIdProvider implements NodeIdSource {
	final NodeManager controller;

	NodeIdProvider(NodeManager controller) {
		this.controller = controller;
	}

	@Override
	public final byte getNodeId() {
		return this.controller.controllerId;
	}
}
