/*
 * Builds the member list for one association group and sends it as an association set with no
 * endpoint targets, and the list always holds this hub's own node id. On a retry it adds the hub
 * to the member row stored from earlier group reports. Otherwise it sends the hub alone, or the
 * node held in securityState followed by the hub.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.AssociationTarget;
import com.dorlelia.haf.zwave.command2.MultiChannelAssociationCommand;

final class AssociationStep extends TaskStep {

    /**
     * Parent reference.
     */
    final NodeProbe node;

    /**
     * One-based group number, sent as is; the member table row is groupIndex - 1.
     */
    final byte groupIndex;

    /**
     * Command class for sending requests.
     */
    final MultiChannelAssociationCommand commandClass;

    /**
     * @param name Process name.
     */
    AssociationStep(NodeProbe node, String name, byte groupIndex, MultiChannelAssociationCommand commandClass) {
        super(name);
        this.node = node;
        this.groupIndex = groupIndex;
        this.commandClass = commandClass;
    }

    @Override
    public void execute(TaskChain taskChain, Callback callback) {
        final byte hubId = node.getConfiguration().getNodeId();
        if (node.retryRequested) {
            int i = groupIndex - 1;
            // Put this controller into the first free member slot of the group.
            for (int j = 0; j < node.groupMembers[i].length; j++) {
                if (node.groupMembers[i][j] == 0) {
                    node.groupMembers[i][j] = hubId;
                    // Only the filled prefix is sent: for a row {7, 0, 0} and hub id 1, the row
                    // becomes {7, 1, 0} and members is {7, 1}.
                    byte[] members = new byte[j + 1];
                    System.arraycopy(node.groupMembers[i], 0, members, 0, j + 1);
                    commandClass.sendAssociationSet(groupIndex, members, new AssociationTarget[0], callback);
                    return;
                } else if (j == node.groupMembers[i].length - 1) {
                    // Reached only when every slot, the last included, is non-zero, so the group
                    // has no room and the step fails.
                    callback.onFailure(105);
                }
            }
        } else if ((node.securityState != 0) && (node.securityState != hubId)) {
            byte[] members = {node.securityState, hubId};
            commandClass.sendAssociationSet(groupIndex, members, new AssociationTarget[0], callback);
        } else {
            byte[] members = {hubId};
            commandClass.sendAssociationSet(groupIndex, members, new AssociationTarget[0], callback);
        }

    }
}
