/*
 * Chain step that sends a Basic Get through the owner's basicCommand, handing it the chain
 * callback so the request settles when the step completes.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BasicGetTask extends TaskStep {

    final BasicEndpointHandler owner;

    BasicGetTask(BasicEndpointHandler outer, String name) {
        super(name);
        owner = outer;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        owner.basicCommand.sendBasicGet(callback);
    }
}
