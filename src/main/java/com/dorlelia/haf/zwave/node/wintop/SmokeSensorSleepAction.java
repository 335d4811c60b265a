/*
 * Last interview step for the smoke sensor. It sends the wake-up no-more command after the setup
 * queries, and its completion reaches the chain callback.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SmokeSensorSleepAction extends TaskStep {
	final WintopSmokeSensor owner;
		
	SmokeSensorSleepAction(WintopSmokeSensor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		this.owner.wakeupCc.sendWakeUpNoMore(callback);
	}
}
