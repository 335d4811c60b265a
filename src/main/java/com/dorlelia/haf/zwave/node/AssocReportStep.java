/*
 * Task-chain step that sends an association set for one group. The payload starts with the node's
 * configured id, followed by each plain device in the group.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.NodeComponentRef;
import com.dorlelia.haf.zwave.NodeConfig;

import java.util.List;

final class AssocReportStep extends TaskStep {

    final AbstractZWaveNode node;
    final int index;

    AssocReportStep(AbstractZWaveNode node, String tag, int index) {
        super(tag);
        this.node = node;
        this.index = index;
    }

    @Override
    public final void execute(TaskChain chain, Callback cb) {
        // index is 1-based, so group 1 is entry 0. A null entry fails the step with code 104.
        NodeConfig assoc = node.groups.get(index - 1);
        if (assoc == null) {
            cb.fail(104);
            return;
        }

        List<NodeComponentRef> devices = assoc.getDevices();
        // Slot 0 holds the node's own id, so the array is the plain count plus one. For example,
        // two plain devices give 3 bytes. This assumes getPlainCount equals the number of devices
        // with componentId 0.
        byte[] list = new byte[assoc.getPlainCount() + 1];

        // those should be plain nodes only
        list[0] = node.getConfiguration().getNodeId();
        int idx = 1;
        for (NodeComponentRef ref : devices) {
            // Devices with a nonzero componentId are left out of this list.
            if (ref.componentId == 0) {
                list[idx] = (byte) ref.getNodeId();
                ++idx;
            }
        }

        node.associationHandler.sendAssociationSet((byte) index, list, cb);
    }
}
