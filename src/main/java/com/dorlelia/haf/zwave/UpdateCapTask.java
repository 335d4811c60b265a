/*
 * The first step of the chain started for node info frames. It passes the parent Callback to
 * requestNetworkUpdate, which is left to end the step.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UpdateCapTask extends TaskStep {
    final ApplicationMessageHandler owner;

    UpdateCapTask(ApplicationMessageHandler handler, String name) {
        super(name);
        this.owner = handler;
    }

    @Override
    public final void execute(TaskChain chain, Callback parent) {
        this.owner.controller.requestNetworkUpdate(parent);
    }
}
