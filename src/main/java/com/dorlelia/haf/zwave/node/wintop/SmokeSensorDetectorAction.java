/*
 * Fetch step that requests the binary sensor state through the smoke sensor's batteryCc handler,
 * passing the chain callback so the step ends with that request.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SmokeSensorDetectorAction extends TaskStep {
	final WintopSmokeSensor owner;
		
	SmokeSensorDetectorAction(WintopSmokeSensor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		this.owner.batteryCc.requestBinarySensorGet(callback);
	}
}
