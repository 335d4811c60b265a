/*
 * Setup step for the energy plug that writes the one-byte value 3 to the MEASURE_DECIMALS
 * configuration parameter and reports completion through the chain callback.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class PlugDecimalReportAction extends TaskStep {
	final PlugEnergySwitch owner;
		
	PlugDecimalReportAction(PlugEnergySwitch owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		byte[] paramBytes = new byte[] {3};
		this.owner.configCc.sendParam(EnergySwitchParameter.MEASURE_DECIMALS.code, paramBytes, callback);
	}
}
