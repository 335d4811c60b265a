package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorSensorSetWakeIntervalAction extends TaskStep {
	final WintopDoorSensor owner;
		
	DoorSensorSetWakeIntervalAction(WintopDoorSensor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		// Sends the node's wakeInterval field, so the device and enableTimeout share one source
		// value.
		this.owner.wakeupCc.setWakeUpInterval(this.owner.wakeInterval, callback);
	}
}
