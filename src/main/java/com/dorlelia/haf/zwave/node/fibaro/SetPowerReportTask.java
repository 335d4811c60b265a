/*
 * Writes the single byte 10 to the POWER_REPORT parameter through the owner's ParamCommand with
 * the step's callback, as the fifteenth step of FGRM222.onInterview.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetPowerReportTask extends TaskStep {
    final FGRM222 owner;

    SetPowerReportTask(FGRM222 owner, String tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        owner.paramCommand.sendParam(ConfigParameter.POWER_REPORT.id, new byte[] {10}, callback);
    }
}
