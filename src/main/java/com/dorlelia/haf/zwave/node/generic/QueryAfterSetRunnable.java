/*
 * Runs on the handler after the delay that DelayedLevelQueryCallback posts, and asks the switch
 * node, reached through that callback's SwitchLevelHandler, to query its state again.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;

final class QueryAfterSetRunnable implements Runnable {

    QueryAfterSetRunnable(final DelayedLevelQueryCallback arg) {
        this.owner = arg;
    }

    final DelayedLevelQueryCallback owner;

    @Override
    public final void run() {
        // The new callback uses the same handler.
        owner.owner.owner.queryState(new Callback(owner.getHandler(),
                "query after set", null));
    }
   
}
