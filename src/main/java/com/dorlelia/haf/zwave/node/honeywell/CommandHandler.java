/*
 * Turns thermostat capability calls into Z-Wave work for one TH8320ZW1007. Each set call wraps its
 * arguments in a task and enqueues it on the device's task group. A state query instead builds a
 * fresh chain of six report requests and starts it at once. Replies never come back through these
 * tasks; the device's listeners turn them into property entries and dispatch them.
 */
package com.dorlelia.haf.zwave.node.honeywell;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;

final class CommandHandler extends ThermostatCallbacks {
	final TH8320ZW1007 thermostat;

	CommandHandler(TH8320ZW1007 thermostat) {
		this.thermostat = thermostat;
	}

	@Override
	public void setMode(ThermostatMode mode) {
		thermostat.taskQueue.enqueue(new SetModeTask(this, "setMode", mode));
	}

	@Override
	public void setSetpoint(SetpointMode mode, double required) {
		thermostat.taskQueue.enqueue(new SetSetpointTask(this, "setSetpoint", mode, required));
	}

	@Override
	public void setFanMode(FanMode mode) {
		thermostat.taskQueue.enqueue(new SetFanModeTask(this, "setFanMode", mode));
	}

	@Override
	public void queryStates(Callback callback) {
		TaskChain queryTasks = new TaskChain("Honeywell TH8320ZW1007 query states", callback);
		queryTasks.add(new QueryTemperatureTask(this, "temperature"))
			.add(new QueryModeTask(this, "mode"))
			.add(new QueryOperatingStateTask(this, "operating stae"))
			.add(new QueryHeatSetpointTask(this, "setpoint heat"))
			.add(new QueryCoolSetpointTask(this, "setpoint cool"))
			.add(new QueryFanModeTask(this, "fan mode"))
			;
		queryTasks.start();
	}
}
