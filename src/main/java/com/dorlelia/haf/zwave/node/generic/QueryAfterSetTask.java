/*
 * Runnable posted by BasicSetCallback that runs the endpoint's queryState again with a fresh
 * Callback on the same Handler. It reaches the endpoint through the callback's listener.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;

final class QueryAfterSetTask implements Runnable {

    final BasicSetCallback callback;

    QueryAfterSetTask(BasicSetCallback outer) {
        callback = outer;
    }

    @Override
    public final void run() {
        callback.listener.endpoint.queryState(new Callback(callback.getHandler(), "query after set", null));
    }
}
