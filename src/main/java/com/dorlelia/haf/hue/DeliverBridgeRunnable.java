/*
 * Runnable posted by BridgeCallback.deliverBridge; it calls onBridge with a single bridge on the
 * Handler's thread.
 */
package com.dorlelia.haf.hue;

final class DeliverBridgeRunnable implements Runnable {
    final BridgeCallback owner;
    final HueBridge bridge;

    DeliverBridgeRunnable(BridgeCallback owner, HueBridge bridge) {
        this.owner = owner;
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        owner.onBridge(bridge);
    }
}
