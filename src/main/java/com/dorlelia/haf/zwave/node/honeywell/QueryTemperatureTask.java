/*
 * Chain step that requests a temperature reading; the value arrives later through
 * TemperatureListener, which converts it and dispatches it.
 */
package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryTemperatureTask extends TaskStep {
	final CommandHandler handler;

	QueryTemperatureTask(CommandHandler handler, String name) {
		super(name);
		this.handler = handler;
	}

	@Override
	public void execute(TaskChain chain, final Callback callback) {
		handler.thermostat.temperatureSensor.requestSensorGet(callback);
	}
}
