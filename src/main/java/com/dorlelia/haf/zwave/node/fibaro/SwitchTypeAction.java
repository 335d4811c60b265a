/*
 * Startup step that writes SWITCH_TYPE (parameter id 14) on an FGRM222 node with the single byte
 * 0x00, passing the step's callback straight to the send.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SwitchTypeAction extends TaskStep {
	final FGRM222 rollerShutterFGRM222;

	SwitchTypeAction(FGRM222 rollerShutterFGRM222, String string) {
		super(string);
		this.rollerShutterFGRM222 = rollerShutterFGRM222;
	}

	@Override
	public final void execute(TaskChain c, Callback cb) {
		rollerShutterFGRM222.paramCommand.sendParam(ConfigParameter.SWITCH_TYPE.id, new byte[] { 0x00 }, cb);
	}
}
