/*
 * Setup step for the energy plug that writes the one-byte value 1 to the KEEP_STATE configuration
 * parameter, finishing through the chain callback passed on to sendParam.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class PlugKeepStateAction extends TaskStep {
	final PlugEnergySwitch owner;
		
	PlugKeepStateAction(PlugEnergySwitch owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public final void execute(TaskChain flow, Callback callback) {
		byte[] paramBytes = new byte[] {1};
		this.owner.configCc.sendParam(EnergySwitchParameter.KEEP_STATE.code, paramBytes, callback);
	}
}
