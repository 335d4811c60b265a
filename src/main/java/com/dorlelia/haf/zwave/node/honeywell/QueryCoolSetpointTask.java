package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class QueryCoolSetpointTask extends TaskStep {
	final CommandHandler handler;

	QueryCoolSetpointTask(CommandHandler handler, String name) {
		super(name);
		this.handler = handler;
	}

	/**
	 * Only asks for the cooling setpoint; the heating one has its own task, and the answer comes
	 * back through StatusListener.handleSetpoint.
	 */
	@Override
	public void execute(TaskChain chain, final Callback callback) {
		handler.thermostat.setpointClass.requestSetpointReport(SetpointType.COOLING, callback);
	}
}
