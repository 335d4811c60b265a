/*
 * The second step of the chain started for node info frames. It reads the Byte stored under
 * "nodeid" and calls setSucSis with it, unless exclusionStarted, set from hasSis by
 * CapabilitiesCallback, is true, in which case it finishes at once.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SetupSisTask extends TaskStep {
    final ApplicationMessageHandler owner;

    SetupSisTask(ApplicationMessageHandler handler, String name) {
        super(name);
        this.owner = handler;
    }

    @Override
    public final void execute(TaskChain chain, Callback parent) {
        if (!this.owner.controller.exclusionStarted) {
            this.owner.controller.setSucSis(((Byte) chain.get("nodeid")).byteValue(), parent);
        } else {
            parent.finish();
        }
    }
}
