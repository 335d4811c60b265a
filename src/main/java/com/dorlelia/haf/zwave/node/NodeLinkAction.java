/*
 * A task step that runs NodeProbe.requestNodeProtocolInfo for the probed node and lets that call
 * complete the passed callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeLinkAction extends TaskStep {
    final NodeProbe node;

    NodeLinkAction(final NodeProbe node, final String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        NodeProbe.requestNodeProtocolInfo(this.node, callback);
    }
}
