/*
 * Task step that runs ZP3102.fetchValues on its owner, passing the step's callback through so that
 * call decides when the step is done.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchDevicesOnSetupStep extends TaskStep {
    final ZP3102 owner;
    FetchDevicesOnSetupStep(ZP3102 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
        ZP3102.fetchValues(owner, callback);
    }
}
