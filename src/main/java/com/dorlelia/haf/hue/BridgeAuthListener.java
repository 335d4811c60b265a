/*
 * Bridge listener used during discovery. When a bridge authenticates, it delivers that bridge
 * through the owner's callback. On both success and timeout it then calls onBridgeDone on the
 * owner.
 */
package com.dorlelia.haf.hue;

final class BridgeAuthListener extends BridgeListener {
    final SsdpDiscovery owner;
    final HueBridge bridge;

    BridgeAuthListener(SsdpDiscovery owner, HueBridge bridge) {
        this.owner = owner;
        this.bridge = bridge;
    }

    @Override
    public final void onAuthenticated() {
        owner.listener.deliverBridge(bridge);
        String.format(" -> bridge[%s] is successfully authenticated!",
                bridge.getBridgeId());
        owner.onBridgeDone();
    }

    @Override
    public final void onAuthTimeout() {
        String.format(" -> timeout for bridge[%s] authentication",
                bridge.getBridgeId());
        owner.onBridgeDone();
    }
}
