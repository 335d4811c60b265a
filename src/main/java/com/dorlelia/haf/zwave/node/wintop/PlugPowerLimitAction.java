/*
 * Setup step for the energy plug that writes the two bytes 14 and 16 to the POWER_LIMIT
 * configuration parameter and completes through the chain callback given to sendParam.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class PlugPowerLimitAction extends TaskStep {
	final PlugEnergySwitch owner;
		
	PlugPowerLimitAction(PlugEnergySwitch owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		byte[] paramBytes = new byte[] {14, 16};
		this.owner.configCc.sendParam(EnergySwitchParameter.POWER_LIMIT.code, paramBytes, callback);
	}
}
