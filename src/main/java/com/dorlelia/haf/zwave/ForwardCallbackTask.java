/*
 * A task step that hands the chain's parent Callback to requestNetworkUpdate without finishing it
 * here. The chain argument is not read.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ForwardCallbackTask extends TaskStep {
	final NodeManager controller;

	ForwardCallbackTask(NodeManager controller, String name) {
		super(name);
		this.controller = controller;
	}

	@Override
	public final void execute(TaskChain chain, Callback parent) {
		this.controller.requestNetworkUpdate(parent);
	}
}
