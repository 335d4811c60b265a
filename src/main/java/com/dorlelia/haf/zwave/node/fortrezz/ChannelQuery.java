/*
 * task step that, when its chain runs it, passes the chain's callback straight to the node's
 * binary sensor get request and does nothing else.
 */
package com.dorlelia.haf.zwave.node.fortrezz;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ChannelQuery extends TaskStep {
    final MIMOlite node;

    ChannelQuery(MIMOlite node, String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        this.node.binarySensorCc.requestBinarySensorGet(callback);
    }
}
