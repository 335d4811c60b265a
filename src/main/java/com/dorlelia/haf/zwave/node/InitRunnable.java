/*
 * Runnable that makes its node ping each time it runs.
 */
package com.dorlelia.haf.zwave.node;

final class InitRunnable implements Runnable {

    final AbstractZWaveNode node;

    InitRunnable(AbstractZWaveNode node) {
        this.node = node;
    }

    @Override
    public final void run() {
        node.ping();
    }
}
