/*
 * Queued by ThermostatController.setSetpoint, this step runs a nested chain that reads the mode,
 * switches to the mode the setpoint belongs to, writes the setpoint and then restores the earlier
 * mode. A 150 delay follows each write, and the nested chain reports to this step's callback.
 */
package com.dorlelia.haf.zwave.node.intermatic;

import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DelayStep;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetSetpointTask extends TaskStep {
    final ThermostatController owner;
    /** The mode the device was in before ChangeModeTask, which RestoreModeTask switches back to. */
    ThermostatMode modeBefore;

    SetSetpointTask(ThermostatController owner, String name, Object... args) {
        super(name, args);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, final Callback callback) {
        com.dorlelia.haf.b.capability.SetpointMode dest = (SetpointMode) getArg(0);
        // getArg(1) must be a Double, otherwise a ClassCastException is thrown.
        double celsius = (Double) getArg(1);
        // A new chain and a new modeBefore exist for each call, so two queued setpoint changes
        // never share a saved mode.
        new TaskChain("setSetpoint series", callback).
        add(new FetchModeTask(this, "fetch current mode")).
        add(new ChangeModeTask(this, "change mode if necessary", dest)).
        add(new DelayStep("wait a little bit", 150)).
        add(new ChangeSetpointTask(this, "change setpoint", dest, celsius)).
        add(new DelayStep("wait a little bit", 150)).
        add(new RestoreModeTask(this, "change mode back if required", dest)).
        add(new DelayStep("wait a little bit", 150)).
        start();
    }
}
