/*
 * A task step that runs NodeProbe.queryManufacturer for the probed node and lets that call
 * complete the passed callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeRefreshAction extends TaskStep {
    final NodeProbe node;

    NodeRefreshAction(final NodeProbe node, final String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        NodeProbe.queryManufacturer(this.node, callback);
    }

    @Override
    public final boolean canRun(final TaskChain step) {
        // Runs only when matchesDevice returns false.
        return !this.node.matchesDevice();
    }
}
