/*
 * Task step that writes two zero bytes to the plug's TEMPERATURE_OFFSET configuration parameter,
 * handing over the chain's callback.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class TemperatureOffsetTask extends TaskStep {
	final PlugSwitch plug;
	
	TemperatureOffsetTask(PlugSwitch s, String name) {
		super(name);
		plug = s;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		plug.configCc.sendParam(PlugConfigParameter.TEMPERATURE_OFFSET.code, new byte[]{0, 0}, callback);
	} 
}
