/*
 * Runs association setup on the MultiSensor only when the sensor reports it is queued. Otherwise
 * it finishes the callback at once, so the chain moves on without sending anything.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ConditionalSyncCommand extends TaskStep {
	final MultiSensor sensor;
	
	ConditionalSyncCommand(MultiSensor sensor, String name) {
		super(name);
		this.sensor = sensor;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		if (sensor.isQueued()){
			sensor.startAssociationSetup(callback);
		}
		else {
			callback.finish();
		}
	}
}
