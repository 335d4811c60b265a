/*
 * task step that, when its chain runs it, passes the chain's callback straight to the FDN1000
 * switch command's report request.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SwitchStateRequest extends TaskStep {
    final FDN1000 node;

    SwitchStateRequest(FDN1000 node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.node.switchCommand.requestReport(callback);
    }
}
