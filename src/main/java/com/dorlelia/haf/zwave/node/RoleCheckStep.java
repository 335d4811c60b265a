package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

/**
 * Task step that runs requestNodeKeySetup only for role 1 or 2 and no rescan request.
 */
final  class RoleCheckStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * @param name Process name.
     */
    RoleCheckStep(NodeProbe node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
        // Any other role, or a rescan request, completes without querying.
        if (node.rescanRequested || !((node.zwaveNode.getCommandClass() == 2)
                || (node.zwaveNode.getCommandClass() == 1))) {
            callback.finish();
        } else {
            node.getSecurityKey().requestNodeKeySetup(callback);
        }

    }


}
