package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.request.AssignReturnRoute;

/**
 * Completes the step's callback once the request reports a route, whether direct or source routed.
 */
final  class SupportQueryCallback extends AssignReturnRoute {

    /**
     * Step that issued the request.
     */
    final SupportQueryStep parent;

    /**
     * Callback notified when the request finishes.
     */
    final Callback callback;

    /**
     * @param parent   Step that issued the request.
     * @param callback Callback notified when the request finishes.
     */
    SupportQueryCallback(SupportQueryStep parent, Callback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    /**
     * Both route kinds count as success; only the callback decides what follows.
     */
    @Override
    public void onDirectRoute() {
         callback.onSuccess();
    }

    @Override
    public void onSourceRoute() {
        callback.onSuccess();
    }
}
