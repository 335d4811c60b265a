/*
 * Task step that writes one byte, -1 (bit pattern 0xFF), to the door sensor's EXTERNAL_CONTACT
 * configuration parameter, handing over the chain's callback.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ExternalContactTask extends TaskStep {
	final WintopDoorSensor sensor;
	
	ExternalContactTask(WintopDoorSensor d, String name) {
		super(name);
		sensor = d;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		sensor.configCc.sendParam(DoorSensorParam.EXTERNAL_CONTACT.paramId, new byte[]{-1}, callback);
	} 
}
