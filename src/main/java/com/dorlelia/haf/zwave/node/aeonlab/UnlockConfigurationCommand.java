/*
 * Startup step that writes UNLOCK_CONFIGURATION_SET as four bytes, each 0x55. Unlike the other
 * meter steps, it uses sendParamWithFlag with the flag set to true, then passes the chain
 * callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UnlockConfigurationCommand extends TaskStep {
	final HomeEnergyMeterG2 meter;
	
	UnlockConfigurationCommand(HomeEnergyMeterG2 meter, String name) {
		super(name);
		this.meter = meter;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		meter.configCc.sendParamWithFlag(ConfigCommand.UNLOCK_CONFIGURATION_SET.code, new byte[]{0x55, 0x55, 0x55, 0x55}, true, callback);
	}
}
