/*
 * Task step that asks the door sensor's basicCc handler for a battery reading, handing over the
 * chain's callback.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorSensorQueryTask extends TaskStep {
	final WintopDoorSensor sensor;
	
	DoorSensorQueryTask(WintopDoorSensor d, String name) {
		super(name);
		sensor = d;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		sensor.basicCc.sendBatteryGet(callback);
	} 
}
