/*
 * Setup step for the energy plug that writes two zero bytes to the TEMPERATURE_OFFSET
 * configuration parameter, so the value sent is zero, and completes through the chain callback.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class PlugTemperatureOffsetAction extends TaskStep {
	final PlugEnergySwitch owner;
		
	PlugTemperatureOffsetAction(PlugEnergySwitch owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		byte[] paramBytes = new byte[] {0, 0};
		this.owner.configCc.sendParam(EnergySwitchParameter.TEMPERATURE_OFFSET.code, paramBytes, callback);
	}
}
