package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.request.RoutingValueQuery;

/**
 * Stores the queried value as the node's security state and completes the step; failure reports
 * code 105.
 */
final class NodeInfoCallback extends RoutingValueQuery {

    /**
     * Parent reference.
     */
    final NodeInfoStep parent;

    /**
     * Callback.
     */
    final Callback callback;

    /**
     * @param parent   Parent reference.
     * @param callback Callback.
     */
    NodeInfoCallback(NodeInfoStep parent, Callback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResponse() {
        // Must be set before finish so the association step sees it.
        parent.node.securityState = getValue();
        callback.finish();
    }

    @Override
    public void onFail() {
        callback.fail(105);
    }
}
