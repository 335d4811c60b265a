/*
 * Exposes NodeManager state through MessageBuffer: the version values stored by VersionCallback,
 * codes parsed from the session's model name, the network key and lifeLine. Both setters write
 * into NodeManager and then start nodeEventSink.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.zwave.node.AbstractZWaveNode;

final class ControllerSettings implements MessageBuffer {
	final NodeManager controller;

	ControllerSettings(NodeManager controller) {
		this.controller = controller;
	}

	@Override
	public final byte getHeader() {
		return controller.frameCommand;
	}

	@Override
	public final byte getCommand() {
		return controller.frameFlags;
	}

	@Override
	public final byte getLength() {
		return controller.versionMinor;
	}

	@Override
	public final int getOffset() {
		// The second dash-separated token picks the code. For a model "X-EU" this returns 2, and a
		// name with no dash or another token returns 1.
		final String[] tokens = controller.sessionCallback.getModelName().split(
				"-");
		if (tokens.length > 1) {
			if (tokens[1].equals("US")) {
				return 1;
			} else if (tokens[1].equals("EU")) {
				return 2;
			} else if (tokens[1].equals("KR")) {
				return 3;
			}
		}
		return 1;
	}

	@Override
	public final int getCapacity() {
		// Only the listed first tokens are mapped; any other model, such as "X-EU", yields 1.
		final String[] tokens = controller.sessionCallback.getModelName().split(
				"-");
		if (tokens.length > 0) {
			if (tokens[0].equals("SS302"))
				return 770;
			else if (tokens[0].equals("SS311"))
				return 769;
			else if (tokens[0].equals("SS201"))
				return 513;
		}
		return 1;
	}

	@Override
	public final void setPayload(byte[] data) {
		// A null payload clears the key, and every initialized node is then given null.
		if (data == null) {
			controller.networkKey = null;
		} else {
			controller.networkKey = new NetworkKey(data);
		}
		for (final AbstractZWaveNode node : controller.nodes) {
			if (node.isInitialized())
				node.setSecurityKey(controller.networkKey);
		}
		controller.nodeEventSink.start();
	}

	@Override
	public final byte getChecksum() {
		return controller.lifeLine;
	}

	@Override
	public final void setHeader(byte checksum) {
		controller.lifeLine = checksum;
		controller.nodeEventSink.start();
	}
}
