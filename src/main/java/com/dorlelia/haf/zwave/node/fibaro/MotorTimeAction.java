/*
 * Startup step that writes MOTOR_OPERATION_TIME (parameter id 22) on an FGRM222 node as the
 * two-byte value 0x00 0x00, passing the step's callback to the send.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class MotorTimeAction extends TaskStep {
	final FGRM222 RollerShutterFGRM222;

	MotorTimeAction(FGRM222 rollerShutterFGRM222, String string) {
		super(string);
		RollerShutterFGRM222 = rollerShutterFGRM222;
	}

	@Override
	public final void execute(TaskChain c, Callback cb) {
		RollerShutterFGRM222.paramCommand.sendParam(ConfigParameter.MOTOR_OPERATION_TIME.id, new byte[] { 0x00, 0x00 }, cb);
	}
}
