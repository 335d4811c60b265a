/*
 * Startup step that writes the MultiSensor's WAKEUP_10MIN parameter with the single byte 0 through
 * its association object, passing the chain callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class Wakeup10MinCommand extends TaskStep {
	final MultiSensor sensor;
	
	Wakeup10MinCommand(MultiSensor sensor, String name) {
		super(name);
		this.sensor = sensor;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		sensor.association.sendParam(MultiSensorParam.WAKEUP_10MIN.code, new byte[]{0}, callback);
	}
}
