/*
 * Queued task that turns a capability thermostat mode into its Z-Wave counterpart and sends it
 * through the mode command class.
 */
package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetModeTask extends TaskStep {
	final CommandHandler handler;

	SetModeTask(CommandHandler handler, String name, Object... args) {
		super(name, args);
		this.handler = handler;
	}

	@Override
	public void execute(final TaskChain chain, Callback callback) {
		ThermostatMode mode = (ThermostatMode) getArg(0);
		com.dorlelia.haf.zwave.command2.ThermostatMode zwaveMode = null;
		// Only OFF, HEAT and COOL are mapped. Any other mode fails the callback with 104 and
		// returns before a command goes out, so the caller still gets an answer.
		switch (mode) {
		case OFF:
			zwaveMode = com.dorlelia.haf.zwave.command2.ThermostatMode.OFF;
			break;
		case HEAT:
			zwaveMode = com.dorlelia.haf.zwave.command2.ThermostatMode.HEAT;
			break;
		case COOL:
			zwaveMode = com.dorlelia.haf.zwave.command2.ThermostatMode.COOL;
			break;
		default:
			new StringBuilder("no such mode ").append(mode);
			callback.fail(104);
			return;
		}

		handler.thermostat.modeClass.setMode(zwaveMode, callback);
	}

}
