/*
 * A task step that runs NodeProbe.setupSecurity for the probed node.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeSceneAction extends TaskStep {
    final NodeProbe node;

    NodeSceneAction(final NodeProbe node, final String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        NodeProbe.setupSecurity(this.node, callback);
    }

    @Override
    public final boolean canRetry(final TaskChain step, final int errorCode) {
        // Any error marks the node security-failed, which makes NodeGroupAction skip later, and
        // the step still allows a retry.
        this.node.markSecurityFailed();
        return true;
    }
}
