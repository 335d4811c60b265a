package com.dorlelia.bagon.bayeux;

/**
 * Run on the timeout to drop the connection.
 */
final class TimeoutTask implements Runnable {

    final BayeuxClient client;

    TimeoutTask(BayeuxClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        // Runs on the Handler's thread, the one that created it.
        client.disconnect();
    }
}
