/*
 * Startup step that sends the meter's REPORT_TYPE_2 configuration parameter with an empty byte
 * array as its value, passing the chain callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ReportType2Command extends TaskStep {
	final HomeEnergyMeterG2 meter;
	
	ReportType2Command(HomeEnergyMeterG2 meter, String name) {
		super(name);
		this.meter = meter;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		meter.configCc.sendParam(ConfigCommand.REPORT_TYPE_2.code, new byte[]{}, callback);
	}
}
