/*
 * A task-chain step that decides, for one endpoint, whether its meter scales must be queried.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GroupCheckTask extends TaskStep {
    final NodeProbe owner;
    final int equalsNode;

    GroupCheckTask(final NodeProbe node, String label, int equalsNode) {
        super(label);
        this.owner = node;
        this.equalsNode = equalsNode;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        // A missing endpoint fails the step with code 105. An endpoint without id 50 in its
        // commandClasses finishes the step at once. In every other case the callback goes to
        // queryEndpointMeterScales.
        EndpointInfo cmd = owner.endpoints.get(equalsNode);
        if (cmd == null) {
            callback.fail(105);
        } else if (!cmd.commandClasses.containsKey((byte) 50)) {
            callback.finish();
        } else {
            NodeProbe.queryEndpointMeterScales(owner, equalsNode, callback);
        }
    }
}
