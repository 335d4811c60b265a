/*
 * Task-chain step that associates a node's groups one by one. While index is below the group
 * count, it associates group index + 1. Past the last group it clears the queued flag, stores the
 * association JSON under "assoc" in nodeJson, reports it and finishes the chain callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import org.json.JSONException;

final class AssocSetStep extends TaskStep {

    final AbstractZWaveNode node;
    final int index;

    AssocSetStep(AbstractZWaveNode node, String tag, int index) {
        super(tag);
        this.node = node;
        this.index = index;
    }

    @Override
    public final void execute(TaskChain chain, Callback cb) {
        if (index < node.groups.size()) {
            AbstractZWaveNode.associateGroup(node, index + 1, cb);
        } else {
            if (node.queued) {
                AbstractZWaveNode.clearQueued(node);
            }
            try {
                // If the put throws JSONException, it is swallowed, so the report and finish below
                // still run.
                node.nodeJson.put("assoc", AbstractZWaveNode.associationJsonOf(node));

            } catch (JSONException e) {
                // ignored
            }

            // updates sent here
            node.callback.reportAssociation(AbstractZWaveNode.associationJsonOf(node));

            cb.finish();
        }
    }
}
