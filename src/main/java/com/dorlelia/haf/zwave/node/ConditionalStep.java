/*
 * Removes association entries for one group, unless a retry is under way; then it completes at
 * once without contacting the node.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.AssociationTarget;
import com.dorlelia.haf.zwave.command2.MultiChannelAssociationCommand;

final  class ConditionalStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    final MultiChannelAssociationCommand commandClass;
    /**
     * Group number passed unchanged to the remove request.
     */
    final byte index;

    /**
     * @param name Process name.
     */
    ConditionalStep(NodeProbe node, String name, MultiChannelAssociationCommand commandClass, byte index) {
        super(name);
        this.node = node;
        this.commandClass = commandClass;
        this.index = index;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
        if (node.retryRequested) {
            callback.finish();
        } else {
            // Sends empty node and endpoint-target lists and leaves completion to the command
            // class through callback.
            commandClass.sendAssociationRemove(index, new byte[0], new AssociationTarget[0], callback);
        }
    }
}
