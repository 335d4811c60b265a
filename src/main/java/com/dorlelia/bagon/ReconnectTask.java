/*
 * Starts or confirms the hub connection for the activity and hands every outcome to a
 * ConnectCallback, which uses activity.serviceConnector as its task manager and activity.device as
 * its target.
 */
package com.dorlelia.bagon;

final class ReconnectTask implements Runnable {
    final CloudClientActivity activity;

    ReconnectTask(CloudClientActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void run() {
        // A hub that is already connected needs no new connection: the screen goes on as if one had
        // just been made.
        ConnectCallback callback = new ConnectCallback(this, activity.serviceConnector, activity.device);
        if (activity.device.isConnected()) {
            callback.complete();
        } else {
            activity.device.connectCoordinator(callback, true);
        }
    }
}
