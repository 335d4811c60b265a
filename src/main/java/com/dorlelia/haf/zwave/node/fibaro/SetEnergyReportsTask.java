/*
 * Writes the single byte 10 to the ENERGY_REPORTS parameter through the owner's ParamCommand with
 * the step's callback, as the seventeenth step of FGRM222.onInterview.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetEnergyReportsTask extends TaskStep {
    final FGRM222 owner;

    SetEnergyReportsTask(FGRM222 owner, String tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        owner.paramCommand.sendParam(ConfigParameter.ENERGY_REPORTS.id, new byte[] {10}, callback);
    }
}
