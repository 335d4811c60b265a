/*
 * Task-chain step that builds a multi-channel association set for one group. Plain devices
 * (componentId 0) go into a byte list after the node's own configured id. Every other device
 * becomes an AssociationTarget with one endpoint. Both are sent with the chain callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.NodeComponentRef;
import com.dorlelia.haf.zwave.NodeConfig;
import com.dorlelia.haf.zwave.command2.AssociationTarget;

import java.util.List;

final class MultiInstanceSendStep extends TaskStep {

    final AbstractZWaveNode node;
    final int index;

    MultiInstanceSendStep(AbstractZWaveNode node, String tag, int index) {
        super(tag);
        this.node = node;
        this.index = index;
    }

    @Override
    public final void execute(TaskChain chain, Callback cb) {

        // index is 1-based. A null group fails with code 104 before anything is sent.
        NodeConfig assoc = node.groups.get(index - 1);
        if (assoc == null) {
            cb.fail(104);
            return;
        }

        List<NodeComponentRef> devices = assoc.getDevices();

        // The list is sized as plain count plus one for the own-id slot. The targets array is
        // sized as the endpoint count. Both counts must match the device entries, or an index goes
        // out of range.
        byte list[] = new byte[assoc.getPlainCount() + 1];
        AssociationTarget targets[] = new AssociationTarget[assoc.getEndpointCount()];

        // those should be plain nodes only
        list[0] = node.getConfiguration().getNodeId();
        // Two cursors: idx1 fills targets from 0, and idx2 fills the list from 1, after the own
        // id.
        int idx1 = 0;
        int idx2 = 1;
        for (NodeComponentRef ref : devices) {
            // Example: devices {node 5 comp 0, node 7 comp 2} give the list [own, 5] and the
            // targets [{7, [2]}].
            if (ref.componentId == 0) {
                list[idx2] = (byte) ref.getNodeId();
                ++idx2;
            } else {
                targets[idx1] = new AssociationTarget(node.multiChannelHandler);
                targets[idx1].nodeId = (byte) ref.getNodeId();
                // Each target carries exactly one endpoint, its componentId.
                targets[idx1].endpoints = new byte[] {(byte) ref.componentId};
                ++idx1;
            }
        }

        node.multiChannelHandler.sendAssociationSet((byte) index, list, targets, cb);
    }
}
