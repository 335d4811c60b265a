/*
 * A task step that runs NodeProbe.setupAssociation for the probed node.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeGroupAction extends TaskStep {
    final NodeProbe node;

    NodeGroupAction(final NodeProbe node, final String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        NodeProbe.setupAssociation(this.node, callback);
    }

    @Override
    public final boolean canRun(final TaskChain step) {
        // Skipped while isSecurityFailed reports true; NodeSceneAction calls markSecurityFailed
        // when its step errs.
        return !this.node.isSecurityFailed();
    }
}
