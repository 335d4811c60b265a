/*
 * Task-chain step that sends an association remove for group index with an empty node list.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SimpleCommandStep extends TaskStep {

    final AbstractZWaveNode node;
    final int index;

    SimpleCommandStep(AbstractZWaveNode node, String tag, int index) {
        super(tag);
        this.node = node;
        this.index = index;
    }

    @Override
    public final void execute(TaskChain chain, Callback cb) {
        // The byte cast keeps the low 8 bits of index. The chain callback completes the step.
        node.associationHandler.sendAssociationRemove((byte) index, new byte[0], cb);
    }
}
