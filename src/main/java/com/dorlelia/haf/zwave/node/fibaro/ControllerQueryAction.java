/*
 * Startup step that sends a wake-up-no-more message to an FGMS001 node through its
 * luminanceHandler, handing the chain's callback to that send.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ControllerQueryAction extends TaskStep {
	final FGMS001 FGMS001;

	ControllerQueryAction(FGMS001 fGMS001, String string) {
		super(string);
		FGMS001 = fGMS001;
	}

	@Override
	public final void execute(TaskChain c, Callback cb) {
		FGMS001.luminanceHandler.sendWakeUpNoMore(cb);
	}
}
