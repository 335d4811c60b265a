package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryOperatingStateTask extends TaskStep {
	final CommandHandler handler;

	QueryOperatingStateTask(CommandHandler handler, String name) {
		super(name);
		this.handler = handler;
	}

	/**
	 * Asks for a state report; the value is dispatched later by
	 * StatusListener.handleOperatingState.
	 */
	@Override
	public void execute(TaskChain chain, final Callback callback) {
		handler.thermostat.operatingStateClass.requestStateReport(callback);
	}
}
