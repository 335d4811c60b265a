/*
 * Interview step that asks the door sensor's wake-up handler for a report through
 * requestWakeUpNotification, passing the chain callback so the step ends with that request.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorSensorGetWakeIntervalAction extends TaskStep {
	final WintopDoorSensor owner;
		
	DoorSensorGetWakeIntervalAction(WintopDoorSensor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		this.owner.wakeupCc.requestWakeUpNotification(callback);
	}
}
