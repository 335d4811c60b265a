/*
 * Startup step that requests the GENERAL alarm state from an FGMS001 node through its
 * wakeupHandler, with the chain's callback passed along unchanged.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.AlarmType;

final class GeneralSendAction extends TaskStep {
	final FGMS001 FGMS001;

	GeneralSendAction(FGMS001 fGMS001, String string) {
		super(string);
		FGMS001 = fGMS001;
	}

	@Override
	public final void execute(TaskChain c, Callback cb) {
		FGMS001.wakeupHandler.requestAlarm(AlarmType.GENERAL, cb);
	}
}
