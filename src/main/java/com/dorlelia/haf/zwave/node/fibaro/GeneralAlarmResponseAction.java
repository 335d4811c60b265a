/*
 * Startup step that writes RESPONSE_TO_GENERAL_ALARM (parameter id 30) on an FGRM222 node with the
 * one-byte value 0x02, passing the step's callback straight to the send.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GeneralAlarmResponseAction extends TaskStep {
	final FGRM222 RollerShutterFGRM222;

	GeneralAlarmResponseAction(FGRM222 rollerShutterFGRM222, String string) {
		super(string);
		RollerShutterFGRM222 = rollerShutterFGRM222;
	}

	@Override
	public final void execute(TaskChain c, Callback cb) {
		RollerShutterFGRM222.paramCommand.sendParam(ConfigParameter.RESPONSE_TO_GENERAL_ALARM.id, new byte[] { 0x02 }, cb);
	}
}
