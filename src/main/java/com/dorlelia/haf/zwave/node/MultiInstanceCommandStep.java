/*
 * Task-chain step that sends a multi-channel association remove for group index, with empty node
 * and endpoint-target arrays.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.AssociationTarget;

final class MultiInstanceCommandStep extends TaskStep {

    final AbstractZWaveNode node;
    final int index;

    MultiInstanceCommandStep(AbstractZWaveNode node, String tag, int index) {
        super(tag);
        this.node = node;
        this.index = index;
    }

    @Override
    public final void execute(TaskChain chain, Callback cb) {
        // The byte cast keeps only the low 8 bits of index. The chain callback completes the step.
        node.multiChannelHandler.sendAssociationRemove(
                (byte) index, new byte[0], new AssociationTarget[0], cb);
    }
}
