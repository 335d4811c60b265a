/*
 * Task step that requests the plug's binary switch state through switchCc, passing the chain's
 * callback along.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class StateReadTask extends TaskStep {
	final PlugEnergySwitch plug;
	
	StateReadTask(PlugEnergySwitch s, String name) {
		super(name);
		plug = s;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		plug.switchCc.requestBinarySwitchGet(callback);
	} 
}
