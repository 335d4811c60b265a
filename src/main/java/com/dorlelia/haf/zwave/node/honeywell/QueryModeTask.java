package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryModeTask extends TaskStep {
	final CommandHandler handler;

	QueryModeTask(CommandHandler handler, String name) {
		super(name);
		this.handler = handler;
	}

	/**
	 * Asks for a mode report; StatusListener.handleThermostatMode stores and dispatches the result.
	 */
	@Override
	public void execute(TaskChain chain, final Callback callback) {
		handler.thermostat.modeClass.requestModeReport(callback);
	}
}
