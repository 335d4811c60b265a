/*
 * Startup step that sends the meter's REPORT_INTERVAL_2 configuration parameter with an empty byte
 * array as its value, passing the chain callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ReportInterval2Command extends TaskStep {
	final HomeEnergyMeterG2 meter;
	
	ReportInterval2Command(HomeEnergyMeterG2 meter, String name) {
		super(name);
		this.meter = meter;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		meter.configCc.sendParam(ConfigCommand.REPORT_INTERVAL_2.code, new byte[]{}, callback);
	}
}
