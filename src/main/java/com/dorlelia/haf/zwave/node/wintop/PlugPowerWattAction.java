/*
 * Fetch step that requests a meter reading scaled in watts from the plug's meter handler, passing
 * the chain callback so the step ends with that request.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

final class PlugPowerWattAction extends TaskStep {
	final PlugEnergySwitch owner;
		
	PlugPowerWattAction(PlugEnergySwitch owner, String name) {
		super(name);
		this.owner = owner;
	}
	
	@Override
	public final void execute(TaskChain flow, Callback callback) {
		this.owner.meterCc.requestSensorScaled(MeterUnit.W, callback);
	}
}
