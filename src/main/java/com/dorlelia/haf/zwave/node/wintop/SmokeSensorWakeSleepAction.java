/*
 * Last step of the smoke sensor's wake-up chain. It sends the wake-up no-more command after the
 * fetch and association steps have run.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SmokeSensorWakeSleepAction extends TaskStep {
	final WintopSmokeSensor owner;
		
	SmokeSensorWakeSleepAction(WintopSmokeSensor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		this.owner.wakeupCc.sendWakeUpNoMore(callback);
	}
}
