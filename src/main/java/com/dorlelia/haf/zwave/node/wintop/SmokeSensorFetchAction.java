/*
 * Used on each wake-up tick, this step runs a nested chain that reads the smoke detector state and
 * then the battery level, reporting the outcome of the whole sub-chain through the outer callback.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SmokeSensorFetchAction extends TaskStep {
	final WintopSmokeSensor owner;
		
	SmokeSensorFetchAction(WintopSmokeSensor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		new TaskChain("Wintop iSmokeSensor fetch", callback)
			.add(new SmokeSensorDetectorAction(this.owner, "smoke sensor"))
			.add(new SmokeSensorBatteryAction(this.owner, "battery"))
			.start();
	}
}
