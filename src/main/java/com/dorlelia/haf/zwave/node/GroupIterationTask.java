/*
 * A task-chain step over association groups. While the stored index is below
 * association.getMaxNodes(), it sets up the next group; otherwise it finishes.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.AssociationCommand;

final class GroupIterationTask extends TaskStep {
    final NodeProbe owner;
    final byte index;
    final AssociationCommand association;

    GroupIterationTask(final NodeProbe node, String name, byte data, AssociationCommand command) {
        super(name);
        this.owner = node;
        this.index = data;
        this.association = command;
    }

    @Override
    public void execute(TaskChain chain, Callback callback) {
        if (index < association.getMaxNodes()) {
            // Groups are numbered from 1. With three groups, index 0 sets up group 1, and index 3
            // takes the finish branch.
            NodeProbe.setupAssociationGroup(owner, association, (byte) (index + 1), callback);
        } else {
            new StringBuilder("the number of groups: ").append(association.getMaxNodes());
            callback.finish();
        }
    }
}
