/*
 * Task step that creates a DoorSensorFetchAction for the sensor and runs it inline with the same
 * chain and callback, so this step finishes when that action does.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SensorStatusTask extends TaskStep {
	final WintopDoorSensor sensor;
	
	SensorStatusTask(WintopDoorSensor d, String name) {
		super(name);
		sensor = d;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		new DoorSensorFetchAction(sensor, "fetch device values").execute(taskChain, callback);
	} 
}
