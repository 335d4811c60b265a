package com.dorlelia.bagon;

final class ReconnectTask implements Runnable {
    final CloudClientActivity activity;

    ReconnectTask(CloudClientActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void run() {
        activity.device.connectCoordinator(new ConnectCallback(this, activity.serviceConnector, activity.device), true);
    }
}
