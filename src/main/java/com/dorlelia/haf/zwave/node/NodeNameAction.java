/*
 * A task step that runs NodeProbe.queryVersion for the probed node and lets that call complete the
 * passed callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeNameAction extends TaskStep {
    final NodeProbe node;

    NodeNameAction(final NodeProbe node, final String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        NodeProbe.queryVersion(this.node, callback);
    }
}
