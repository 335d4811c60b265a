/*
 * A task step that hands its callback to NodeProbe.probeEndpoints for the probed node, so the step
 * completes when that probe finishes or fails.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GroupInfoAction extends TaskStep {
    final NodeProbe node;

    GroupInfoAction(final NodeProbe node, final String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        NodeProbe.probeEndpoints(this.node, callback);
    }
}
