/*
 * Startup step that writes CALIBRATION_MODE (parameter id 29) on an FGRM222 node with the single
 * byte 0x00, passing the step's callback to the send unchanged.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class CalibrationModeAction extends TaskStep {
	final FGRM222 RollerShutterFGRM222;

	CalibrationModeAction(FGRM222 rollerShutterFGRM222, String string) {
		super(string);
		RollerShutterFGRM222 = rollerShutterFGRM222;
	}

	@Override
	public final void execute(TaskChain c, Callback cb) {
		RollerShutterFGRM222.paramCommand.sendParam(ConfigParameter.CALIBRATION_MODE.id, new byte[] { 0x00 }, cb);
	}
}
