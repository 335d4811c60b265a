/*
 * A task step that asks the node's meterProbe for the capability of one end point, identified by
 * the stored code.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeCommandForwarder extends TaskStep {
    final NodeProbe node;
    final int commandCode;

    NodeCommandForwarder(final NodeProbe node, final String name, final int cmdCode) {
        super(name);
        this.node = node;
        this.commandCode = cmdCode;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        // Only the low eight bits are sent; a code of 257 would go out as 1.
        this.node.meterProbe.requestEndPointCapability((byte) (this.commandCode & 0xFF), callback);
    }
}
