/*
 * Startup step that sets an FGMS001 node's wake-up interval through its luminanceHandler, reading
 * the value from the node's wakeInterval field when the step executes.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ControllerNodeAction extends TaskStep {
	final FGMS001 FGMS001;

	ControllerNodeAction(FGMS001 fGMS001, String string) {
		super(string);
		FGMS001 = fGMS001;
	}

	@Override
	public final void execute(TaskChain c, Callback cb) {
		FGMS001.luminanceHandler.setWakeUpInterval(FGMS001.wakeInterval, cb);
	}
}
