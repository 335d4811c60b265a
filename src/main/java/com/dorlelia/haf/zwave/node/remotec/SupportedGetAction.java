/*
 * Task step that delegates to the owner's querySupported. That method runs its own chain of three
 * supported-capability queries and passes this step's callback on as the chain's callback.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SupportedGetAction extends TaskStep {
    final Zxt120 owner;

    SupportedGetAction(Zxt120 owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
    	owner.querySupported(callback);
    }
}
