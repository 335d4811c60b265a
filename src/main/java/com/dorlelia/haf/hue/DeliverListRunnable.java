/*
 * Runnable posted by BridgeCallback.deliverList; it calls onBridges with the whole bridge list on
 * the Handler's thread.
 */
package com.dorlelia.haf.hue;

import java.util.List;

final class DeliverListRunnable implements Runnable {
    final BridgeCallback owner;
    final List bridges;

    DeliverListRunnable(BridgeCallback owner, List bridges) {
        this.owner = owner;
        this.bridges = bridges;
    }

    @Override
    public final void run() {
        owner.onBridges(bridges);
    }
}
