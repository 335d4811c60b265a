/*
 * Startup step that writes the meter's THRESHOLD_CHANGE_CLAMP_1 configuration parameter as the two
 * bytes 0 and 10, passing the chain callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ThresholdClamp1Command extends TaskStep {
	final HomeEnergyMeterG2 meter;
	
	ThresholdClamp1Command(HomeEnergyMeterG2 meter, String name) {
		super(name);
		this.meter = meter;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		meter.configCc.sendParam(ConfigCommand.THRESHOLD_CHANGE_CLAMP_1.code, new byte[]{0, 10}, callback);
	}
}
