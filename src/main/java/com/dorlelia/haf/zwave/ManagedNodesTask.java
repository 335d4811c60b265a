/*
 * A task step that sends a node list request through NetworkCommands with a ManagedNodesCallback
 * carrying the parent Callback, which that reply handler later finishes or fails.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.protocol.NetworkCommands;

final class ManagedNodesTask extends TaskStep {
	final NetworkCommands nodeList;

	final NodeManager controller;

	ManagedNodesTask(NodeManager controller, String name,
			NetworkCommands commands) {
		super(name);
		this.controller = controller;
		this.nodeList = commands;
	}

	@Override
	public final void execute(TaskChain chain, Callback parent) {
		this.nodeList.sendNodeListRequest(new ManagedNodesCallback(this, parent));
	}
}
