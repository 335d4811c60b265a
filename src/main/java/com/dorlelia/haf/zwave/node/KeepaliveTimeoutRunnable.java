/*
 * Runnable that puts its node to sleep each time it runs, after reading the node's name.
 */
package com.dorlelia.haf.zwave.node;

final class KeepaliveTimeoutRunnable implements Runnable {

    final AbstractZWaveNode node;

    KeepaliveTimeoutRunnable(AbstractZWaveNode node) {
        this.node = node;
    }

    @Override
    public final void run() {
        StringBuilder builder = new StringBuilder();
        builder.append(node.getNodeName());
        builder.append(" keepalive timeout");
        node.sleep();
    }
}
