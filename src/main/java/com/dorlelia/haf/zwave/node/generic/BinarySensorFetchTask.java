/*
 * Setup step that hands the chain's callback to the sensor's alarm handler via sendWakeUpNoMore,
 * so that call alone decides when the step completes.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BinarySensorFetchTask extends TaskStep {
	final GenericBinarySensor sensor;

	BinarySensorFetchTask(GenericBinarySensor sensor, String desc) {
		super(desc);
		this.sensor = sensor;
	}

	@Override
	public final void execute(TaskChain chain, Callback task) {
		sensor.alarmHandler.sendWakeUpNoMore(task);
	}
}
