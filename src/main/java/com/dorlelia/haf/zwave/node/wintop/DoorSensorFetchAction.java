/*
 * Runs a nested task chain that queries the door sensor's contact state, then temperature, then
 * battery, and gives the outer callback to that chain so the outcome of the whole sub-chain is
 * reported through it.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorSensorFetchAction extends TaskStep {
	final WintopDoorSensor owner;
		
	DoorSensorFetchAction(WintopDoorSensor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		new TaskChain("Wintop iDoorSensor fetch", callback)
			.add(new SensorQueryTask(this.owner, "doorwindow sensor"))
			.add(new SensorFetchTask(this.owner, "temperature sensor"))
			.add(new DoorSensorQueryTask(this.owner, "battery"))
			.start();
	}
}
