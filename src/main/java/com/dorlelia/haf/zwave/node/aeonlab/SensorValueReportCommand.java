/*
 * Startup step that writes the DoorWindow's SENSOR_REPORT_VAL parameter with the single byte 0
 * through its association object, passing the chain callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SensorValueReportCommand extends TaskStep {
	final DoorWindow window;
	
	SensorValueReportCommand(DoorWindow window, String name) {
		super(name);
		this.window = window;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		window.association.sendParam(DoorWindowParam.SENSOR_REPORT_VAL.code, new byte[]{0}, callback);
	}
}
