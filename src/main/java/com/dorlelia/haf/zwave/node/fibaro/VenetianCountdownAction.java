/*
 * Startup step that writes VENETIAN_BLIND_MODE_COUNTDOWN_TIME (parameter id 12) on an FGRM222 node
 * as the two bytes 0x00 and 150, passing the step's callback to the send.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class VenetianCountdownAction extends TaskStep {
	final FGRM222 RollerShutterFGRM222;

	VenetianCountdownAction(FGRM222 rollerShutterFGRM222, String string) {
		super(string);
		RollerShutterFGRM222 = rollerShutterFGRM222;
	}

	@Override
	public final void execute(TaskChain c, Callback cb) {
		// The cast keeps the bit pattern 0x96 for 150, even though Java reads that byte as -106.
		RollerShutterFGRM222.paramCommand.sendParam(ConfigParameter.VENETIAN_BLIND_MODE_COUNTDOWN_TIME.id, new byte[] { 0x00, (byte) 150 }, cb);
	}
}
