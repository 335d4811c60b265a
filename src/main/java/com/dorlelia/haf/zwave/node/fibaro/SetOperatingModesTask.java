/*
 * Writes the single byte 1 to OPERATING_MODES, the default that buildConfigs also caches, through
 * the owner's ParamCommand as the second step of FGRM222.onInterview.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetOperatingModesTask extends TaskStep {
    final FGRM222 owner;

    SetOperatingModesTask(FGRM222 owner, String tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        owner.paramCommand.sendParam(ConfigParameter.OPERATING_MODES.id, new byte[] {1}, callback);
    }
}
