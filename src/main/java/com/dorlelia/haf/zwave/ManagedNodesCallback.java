/*
 * Stores the node ids from a NodeListQuery reply as NodeManager.garbageNodeIds, which
 * ApplicationMessageHandler checks for command and add frames. It then finishes the Callback
 * passed as payload, or fails it with status 104.
 */
package com.dorlelia.haf.zwave;

import java.util.Arrays;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.query.NodeListQuery;

final class ManagedNodesCallback extends NodeListQuery {
    final ManagedNodesTask task;

    ManagedNodesCallback(ManagedNodesTask task, Object payload) {
        super(payload);
        this.task = task;
    }

    @Override
    public final void onResponse() {
        this.task.controller.garbageNodeIds = getNodeIds();
        new StringBuilder("managed nodes: ").append(Arrays.toString(this.task.controller.garbageNodeIds.toArray()));
        ((Callback) getPayload()).finish();
    }

    @Override
    public final void onFail() {
        ((Callback) getPayload()).fail(104);
    }
}
