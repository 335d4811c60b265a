/*
 * Runnable that empties the shared AppRequest pool and then stops the HubService's polling.
 */
package com.dorlelia.bagon.service;

final class PauseCloseTask implements Runnable {
    final HubService connection;

    PauseCloseTask(HubService connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        // Release all of resources
        AppRequest.clearPool();
        connection.stopPolling();
    }
}
