/*
 * Task step that writes the single byte 1 to the plug's KEEP_STATE configuration parameter through
 * its configCc handler.
 */
package com.dorlelia.haf.zwave.node.wintop;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class KeepStateTask extends TaskStep {
	final PlugSwitch plug;
	
	KeepStateTask(PlugSwitch s, String name) {
		super(name);
		plug = s;
	}

	@Override
	public final void execute(TaskChain taskChain, Callback callback) {
		plug.configCc.sendParam(PlugConfigParameter.KEEP_STATE.code, new byte[]{1}, callback);
	} 
}
