/*
 * Runnable that polls a node every pollInterval.
 */
package com.dorlelia.haf.zwave.node;

final class PeriodicQueryRunnable implements Runnable {

    final AbstractZWaveNode node;

    PeriodicQueryRunnable(AbstractZWaveNode node) {

        this.node = node;
    }

    @Override
    public final void run() {
        StringBuilder builder = new StringBuilder();
        builder.append(node.getNodeName());
        builder.append(" periodic query");

        // While suspended, it reposts itself without querying. Otherwise onStart runs, and
        // QueryRescheduleCallback reposts this runnable on success or failure.
        if (node.isSuspended()) {
            node.handler.postDelayed(this, node.pollInterval);
        } else {
            node.onStart(new QueryRescheduleCallback(this, node.handler, "query"));
        }
    }
}
