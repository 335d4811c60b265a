/*
 * Startup step that sets the MultiSensor's MOTION_CMD parameter to the single byte 0x02 through
 * its association object, handing over the chain callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class MotionCommand extends TaskStep {
	final MultiSensor sensor;
	
	MotionCommand(MultiSensor sensor, String name) {
		super(name);
		this.sensor = sensor;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		sensor.association.sendParam(MultiSensorParam.MOTION_CMD.code, new byte[]{0x02}, callback);
	}
}
