/*
 * Task step with the same body as the setup variant: it runs ZP3102.fetchValues on its owner and
 * passes the step's callback along unchanged.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchDevicesStep extends TaskStep {
    final ZP3102 owner;
    FetchDevicesStep(ZP3102 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
        ZP3102.fetchValues(owner, callback);
    }
}
