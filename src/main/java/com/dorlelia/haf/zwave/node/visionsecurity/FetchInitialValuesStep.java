/*
 * Task step that runs ZP3111.fetchDevices for its owner, which starts a nested chain of sensor and
 * battery reads and is given this step's callback.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchInitialValuesStep extends TaskStep {
    final ZP3111 owner;
    FetchInitialValuesStep(ZP3111 owner, String name) {
        super(name);
        this.owner = owner;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback) {
        ZP3111.fetchDevices(owner, callback);
    }
}
