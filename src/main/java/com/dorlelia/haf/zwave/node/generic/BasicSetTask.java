/*
 * First step of BasicEndpointHandler.queryState: sends a level left pending by BasicLevelListener,
 * or finishes at once when none is waiting.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.DelayStep;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BasicSetTask extends TaskStep {

    final BasicEndpointHandler owner;

    BasicSetTask(BasicEndpointHandler outer, String name) {
        super(name);
        owner = outer;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {

        // if pending send set
        if (owner.pending) {
            // The step's own callback is handed to a nested chain of DoSetTask followed by a 3000
            // ms DelayStep, which gives the device time to apply the set before BasicGetTask runs.
            TaskChain set = new TaskChain("end point set", callback);
            set.add(new DoSetTask(this, "do set"))
                .add(new DelayStep("wait for applying set", 3000))
                .start();
        } else {
            callback.finish();
        }
    }
}
