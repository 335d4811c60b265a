/*
 * A task step that passes the parent Callback to NodeManager.requestNetworkUpdate and leaves
 * completion of the step to that call.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ForwardTask extends TaskStep {
	final NodeManager controller;

	ForwardTask(NodeManager controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public final void execute(TaskChain chain, Callback parent) {
		this.controller.requestNetworkUpdate(parent);
	}
}
