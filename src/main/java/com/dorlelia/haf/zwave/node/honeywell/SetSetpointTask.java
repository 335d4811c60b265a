/*
 * Queued task that sends a heating or cooling setpoint through the setpoint command class.
 */
package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SetpointType;

final class SetSetpointTask extends TaskStep {
	final CommandHandler handler;

	SetSetpointTask(CommandHandler handler, String name, Object... args) {
		super(name, args);
		this.handler = handler;
	}

	@Override
	public void execute(final TaskChain chain, final Callback callback) {
		SetpointMode mode = (SetpointMode) getArg(0);
		// Arguments are read by position: 0 is the mode and 1 the value boxed as Double, and any
		// other type throws ClassCastException here.
		double required = (Double) getArg(1);
		
		SetpointType type = null;
		// Modes other than HEAT and COOL fail with 104; the value is sent as given, with no unit
		// conversion.
		switch (mode) {
		case HEAT:
			type = SetpointType.HEATING;
			break;
		case COOL:
			type = SetpointType.COOLING;
			break;
		default:
			callback.fail(104);
			return;
		}
		
		handler.thermostat.setpointClass.setSetpoint(type, required, callback);
	}

}
