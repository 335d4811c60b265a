/*
 * A task step that hands its callback to NodeProbe.probeFirstEndpoint for the probed node, so the
 * step completes when that probe reports success or failure.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class EndpointQueryAction extends TaskStep {
    final NodeProbe node;

    EndpointQueryAction(final NodeProbe node, final String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        NodeProbe.probeFirstEndpoint(this.node, callback);
    }
}
