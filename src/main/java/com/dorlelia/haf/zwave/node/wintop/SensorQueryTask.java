/*
 * Task step that sends a binary sensor get through the door sensor's batteryCc handler, passing
 * the chain's callback along.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SensorQueryTask extends TaskStep {
	final WintopDoorSensor sensor;
	
	SensorQueryTask(WintopDoorSensor d, String name) {
		super(name);
		sensor = d;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		sensor.batteryCc.requestBinarySensorGet(callback);
	} 
}
