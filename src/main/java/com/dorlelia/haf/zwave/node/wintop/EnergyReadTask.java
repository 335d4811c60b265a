/*
 * Task step that requests a kWh meter reading from the plug's meterCc handler, passing the chain's
 * callback through so the chain can continue.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MeterUnit;

final class EnergyReadTask extends TaskStep {
	final PlugEnergySwitch plug;
	
	EnergyReadTask(PlugEnergySwitch s, String name) {
		super(name);
		plug = s;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		plug.meterCc.requestSensorScaled(MeterUnit.KWh, callback);
	} 
}
