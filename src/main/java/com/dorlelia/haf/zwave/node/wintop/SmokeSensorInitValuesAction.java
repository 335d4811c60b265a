/*
 * Interview step that builds the same two-step chain as SmokeSensorFetchAction, detector state
 * then battery and under the same chain name, with completion reported through the outer callback.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SmokeSensorInitValuesAction extends TaskStep {
	final WintopSmokeSensor owner;
		
	SmokeSensorInitValuesAction(WintopSmokeSensor owner, String name) {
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
