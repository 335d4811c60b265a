/*
 * Writes the single byte 0 to the REPORT_TYPE parameter through the owner's ParamCommand with the
 * step's callback, as the first step of FGRM222.onInterview.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetReportTypeTask extends TaskStep {
    final FGRM222 owner;

    SetReportTypeTask(FGRM222 owner, String tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        owner.paramCommand.sendParam(ConfigParameter.REPORT_TYPE.id, new byte[] {0}, callback);
    }
}
