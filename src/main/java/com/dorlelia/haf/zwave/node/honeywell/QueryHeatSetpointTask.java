package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class QueryHeatSetpointTask extends TaskStep {
	final CommandHandler handler;

	QueryHeatSetpointTask(CommandHandler handler, String name) {
		super(name);
		this.handler = handler;
	}

	/**
	 * Only asks for the heating setpoint; the value comes back through
	 * StatusListener.handleSetpoint, not through this callback.
	 */
	@Override
	public void execute(TaskChain chain, final Callback callback) {
		handler.thermostat.setpointClass.requestSetpointReport(SetpointType.HEATING, callback);
	}
}
