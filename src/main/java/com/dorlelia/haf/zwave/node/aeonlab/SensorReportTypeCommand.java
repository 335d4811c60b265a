/*
 * Startup step that sends the MultiSensor's REPORT_TYPE_1 parameter with an empty byte array
 * through its association object, passing the chain callback.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SensorReportTypeCommand extends TaskStep {
	final MultiSensor sensor;
	
	SensorReportTypeCommand(MultiSensor sensor, String name) {
		super(name);
		this.sensor = sensor;
	}

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		sensor.association.sendParam(MultiSensorParam.REPORT_TYPE_1.code, new byte[]{}, callback);
	}
}
