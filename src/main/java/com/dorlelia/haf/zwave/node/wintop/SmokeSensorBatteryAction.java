/*
 * Fetch step that sends a battery query through the smoke sensor's basicCc handler, handing it the
 * chain callback to signal completion.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SmokeSensorBatteryAction extends TaskStep {
	final WintopSmokeSensor owner;
		
	SmokeSensorBatteryAction(WintopSmokeSensor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		this.owner.basicCc.sendBatteryGet(callback);
	}
}
