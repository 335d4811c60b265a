/*
 * Startup step that writes the MultiSensor's OFF_DELAY parameter as the two bytes 0 and 5 through
 * its association object, with the chain callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class OffDelayCommand extends TaskStep {
	final MultiSensor sensor;
	
	OffDelayCommand(MultiSensor sensor, String name) {
		super(name);
		this.sensor = sensor;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		sensor.association.sendParam(MultiSensorParam.OFF_DELAY.code, new byte[]{0, 5}, callback);
	}
}
