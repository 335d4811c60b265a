/*
 * A task step that starts a query on the node registry; DeviceClassCallback stores the answer as
 * the node's securityState and completes this step's callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class NodeDeviceClassAction extends TaskStep {
    final NodeProbe node;

    NodeDeviceClassAction(final NodeProbe node, final String name) {
        super(name);
        this.node = node;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        this.node.nodeRegistry.query(new DeviceClassCallback(this, callback));
    }
}
