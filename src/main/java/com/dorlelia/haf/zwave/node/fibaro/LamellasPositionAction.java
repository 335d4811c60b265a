/*
 * Startup step that writes SET_LAMELLAS_BACK_TO_PREVIOUS_POSITION (parameter id 13) on an FGRM222
 * node with the single byte 0x01, passing the callback through to the send.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class LamellasPositionAction extends TaskStep {
	final FGRM222 RollerShutterFGRM222;

	LamellasPositionAction(FGRM222 rollerShutterFGRM222, String string) {
		super(string);
		RollerShutterFGRM222 = rollerShutterFGRM222;
	}

	@Override
	public final void execute(TaskChain c, Callback cb) {
		RollerShutterFGRM222.paramCommand.sendParam(ConfigParameter.SET_LAMELLAS_BACK_TO_PREVIOUS_POSITION.id,
				new byte[] { 0x01 }, cb);
	}
}
