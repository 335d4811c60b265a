/*
 * Task step that sends the door sensor's "wake up no more" command through wakeupCc; its body
 * matches SensorWakeTask.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SensorRefreshTask extends TaskStep {
	final WintopDoorSensor sensor;
	
	SensorRefreshTask(WintopDoorSensor d, String name) {
		super(name);
		sensor = d;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		sensor.wakeupCc.sendWakeUpNoMore(callback);
	} 
}
