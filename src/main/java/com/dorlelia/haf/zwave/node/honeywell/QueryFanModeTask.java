package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryFanModeTask extends TaskStep {
	final CommandHandler handler;

	QueryFanModeTask(CommandHandler handler, String name) {
		super(name);
		this.handler = handler;
	}

	/**
	 * Asks for a fan mode report; the value itself comes back through
	 * StatusListener.handleFanMode.
	 */
	@Override
	public void execute(TaskChain chain, final Callback callback) {
		handler.thermostat.fanModeClass.requestFanModeReport(callback);
	}
}
