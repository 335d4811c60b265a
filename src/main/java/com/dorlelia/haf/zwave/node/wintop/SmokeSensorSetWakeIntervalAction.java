/*
 * First interview step for the smoke sensor. It sends the owner's wakeInterval field, which the
 * constructor sets to 3600, to the device through the wake-up handler.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SmokeSensorSetWakeIntervalAction extends TaskStep {
	final WintopSmokeSensor owner;
		
	SmokeSensorSetWakeIntervalAction(WintopSmokeSensor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		this.owner.wakeupCc.setWakeUpInterval(this.owner.wakeInterval, callback);
	}
}
