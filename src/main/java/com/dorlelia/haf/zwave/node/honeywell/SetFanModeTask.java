/*
 * Queued task that maps the capability fan mode to a Z-Wave fan mode and sends it, handing the
 * callback to the fan mode command class.
 */
package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetFanModeTask extends TaskStep {
	final CommandHandler handler;

	SetFanModeTask(CommandHandler handler, String name, Object... args) {
		super(name, args);
		this.handler = handler;
	}

	@Override
	public void execute(TaskChain chain, final Callback callback) {
		FanMode mode = (FanMode) getArg(0);
		com.dorlelia.haf.zwave.command2.FanMode zwaveMode = null;
		// Capability ON is sent as LOW, and StatusListener reports LOW back as ON, so the round
		// trip holds. Unmapped modes fail with 104 and send nothing.
		switch (mode) {
		case AUTO:
			zwaveMode = com.dorlelia.haf.zwave.command2.FanMode.AUTO;
			break;
		case ON:
			zwaveMode = com.dorlelia.haf.zwave.command2.FanMode.LOW;
			break;
		case CIRCULATION:
			zwaveMode = com.dorlelia.haf.zwave.command2.FanMode.CIRCULATION;
			break;
		default:
			new StringBuilder("unsupported fan mode ").append(mode);
			callback.fail(104);
			return;
		}
		handler.thermostat.fanModeClass.setFanMode(zwaveMode, callback);
	}

}
