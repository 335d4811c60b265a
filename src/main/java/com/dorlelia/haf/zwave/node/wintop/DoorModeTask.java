/*
 * Task step that writes the single byte 1 to the door sensor's THE_MODE configuration parameter,
 * handing the chain's callback to sendParam.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorModeTask extends TaskStep {
	final WintopDoorSensor sensor;
	
	DoorModeTask(WintopDoorSensor d, String name) {
		super(name);
		sensor = d;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		sensor.configCc.sendParam(DoorSensorParam.THE_MODE.paramId, new byte[]{1}, callback);
	} 
}
