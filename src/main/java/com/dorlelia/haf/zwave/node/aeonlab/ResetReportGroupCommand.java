/*
 * Startup step that writes the meter's RESET_REPORT_GROUP configuration parameter as four zero
 * bytes, passing the chain callback to sendParam.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ResetReportGroupCommand extends TaskStep {
	final HomeEnergyMeterG2 meter;
	
	ResetReportGroupCommand(HomeEnergyMeterG2 meter, String name) {
		super(name);
		this.meter = meter;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		meter.configCc.sendParam(ConfigCommand.RESET_REPORT_GROUP.code, new byte[]{0,0,0,0}, callback);
	}
}
