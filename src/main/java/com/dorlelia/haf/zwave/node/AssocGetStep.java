/*
 * Task-chain step that walks a node's association groups. While index is below the group count, it
 * asks the node to associate multi-channel group index + 1 and hands it the chain callback. At the
 * end of the groups it clears the queued flag if set, reports the node's association JSON and
 * finishes.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class AssocGetStep extends TaskStep {

    final AbstractZWaveNode node;
    final int index;

    AssocGetStep(AbstractZWaveNode node, String tag, int index) {
        super(tag);
        this.node = node;
        this.index = index;
    }

    @Override
    public final void execute(TaskChain chain, Callback cb) {
        // Groups are numbered from 1, so index 0 covers group 1. An index equal to groups.size()
        // is the terminal call.
        if (index < node.groups.size()) {
            AbstractZWaveNode.associateMultiChannelGroup(node, index + 1, cb);
        } else {
            if (node.queued) {
                AbstractZWaveNode.clearQueued(node);
            }

            // updates sent here
            node.callback.reportAssociation(AbstractZWaveNode.associationJsonOf(node));

            cb.finish();
        }
    }
}
