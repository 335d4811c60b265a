/*
 * Task step that starts association setup on the door sensor when it reports being queued, and
 * otherwise finishes the step at once so the chain moves on.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ConditionalFetchTask extends TaskStep {
	final WintopDoorSensor sensor;
	
	ConditionalFetchTask(WintopDoorSensor d, String name) {
		super(name);
		sensor = d;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		if (sensor.isQueued()) {
			sensor.startAssociationSetup(callback);
		} else {
			callback.finish();
		}
	} 
}
