/*
 * Walks the multi-channel association groups one step at a time. While the zero-based index is
 * below the command class's endpoint count, it sets up the next one-based group. Past the end it
 * completes without sending anything.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.MultiChannelAssociationCommand;

final  class GroupIterStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    final byte groupIndex;

    /**
     * Command class for sending requests.
     */
    final MultiChannelAssociationCommand commandClass;

    /**
     * @param name Process name.
     */
    GroupIterStep(NodeProbe node, String name, byte groupIndex, MultiChannelAssociationCommand commandClass) {
        super(name);
        this.node = node;
        this.groupIndex = groupIndex;
        this.commandClass = commandClass;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
        // With a count of 3, index 2 sets up group 3 and index 3 finishes.
        if (groupIndex < commandClass.getEndpointCount()) {
            NodeProbe.setupMultiAssociationGroup(node, commandClass, (byte) (groupIndex + 1), callback);
        } else {
            new StringBuilder().append("the number of groups: ").append(commandClass.getEndpointCount());
            callback.finish();
        }
    }
}
