/*
 * Writes two bytes, 14 then 16, to the PERIODIC_POWER_OR_ENERGY_REPORTS parameter through the
 * owner's ParamCommand with the step's callback, as the sixteenth step of FGRM222.onInterview.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetPeriodicPowerEnergyReportsTask extends TaskStep {
    final FGRM222 owner;

    SetPeriodicPowerEnergyReportsTask(FGRM222 owner, String tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        owner.paramCommand.sendParam(ConfigParameter.PERIODIC_POWER_OR_ENERGY_REPORTS.id, new byte[] {14, 16}, callback);
    }
}
