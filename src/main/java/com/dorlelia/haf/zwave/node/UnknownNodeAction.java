/*
 * A task step that calls sendWakeUpNoMore on the unknown node's wakeupHandler, completing through
 * the passed callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class UnknownNodeAction extends TaskStep {
    final UnknownNode node;

    UnknownNodeAction(final UnknownNode node, final String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        this.node.wakeupHandler.sendWakeUpNoMore(callback);
    }
}
