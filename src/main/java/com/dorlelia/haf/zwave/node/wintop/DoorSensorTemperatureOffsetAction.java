/*
 * Interview step that writes the door sensor's temperature-offset configuration parameter as a
 * two-byte value and completes through the chain callback given to sendParam.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class DoorSensorTemperatureOffsetAction extends TaskStep {
	final WintopDoorSensor owner;
		
	DoorSensorTemperatureOffsetAction(WintopDoorSensor owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		// Both bytes are zero, so the value written is zero whatever byte order sendParam uses.
		byte[] paramBytes = new byte[] {0, 0};
		this.owner.configCc.sendParam(DoorSensorParam.THE_TEMPERATURE_OFFSET.paramId, paramBytes, callback);
	}
}
