/*
 * Startup step that writes the meter's SELECTIVE_REPORTING configuration parameter with the single
 * byte 14, passing the chain callback to sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SelectiveReportingCommand extends TaskStep {
	final HomeEnergyMeterG2 meter;
	
	SelectiveReportingCommand(HomeEnergyMeterG2 meter, String name) {
		super(name);
		this.meter = meter;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		meter.configCc.sendParam(ConfigCommand.SELECTIVE_REPORTING.code, new byte[]{14}, callback);
	}
}
