/*
 * A task step that requests node info through NetworkCommands with a VersionCallback holding the
 * parent Callback, so the step ends when that reply handler finishes or fails it.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.protocol.NetworkCommands;

final class VersionTask extends TaskStep {
	final NetworkCommands versionHolder;
	final NodeManager controller;

	VersionTask(NodeManager controller, String name, NetworkCommands commands) {
		super(name);
		this.controller = controller;
		this.versionHolder = commands;
	}

	@Override
	public final void execute(TaskChain chain, Callback parent) {
		this.versionHolder.requestNodeInfo(new VersionCallback(this, parent));
	}
}
