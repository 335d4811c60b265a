/*
 * A task step that asks the node's meterProbe for its end point count and lets that request
 * complete the passed callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeSaveAction extends TaskStep {
    final NodeProbe node;

    NodeSaveAction(final NodeProbe node, final String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        this.node.meterProbe.requestEndPointCount(callback);
    }
}
