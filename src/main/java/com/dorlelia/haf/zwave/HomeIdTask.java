/*
 * A task step that sends a wake-up query through WakeUpCommands with a HomeIdCallback holding the
 * parent Callback, so that reply handler, not this method, ends the step.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.protocol.WakeUpCommands;

final class HomeIdTask extends TaskStep {
	final WakeUpCommands homeIdHolder;

	final NodeManager controller;

	HomeIdTask(NodeManager controller, String name, WakeUpCommands commands) {
		super(name);
		this.controller = controller;
		this.homeIdHolder = commands;
	}

	@Override
	public final void execute(TaskChain chain, Callback parent) {
		this.homeIdHolder.sendWakeUpQuery(new HomeIdCallback(this, parent));
	}
}
