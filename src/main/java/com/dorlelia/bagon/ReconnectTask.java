package com.dorlelia.bagon;

final class ReconnectTask implements Runnable {
    final CloudClientActivity activity;

    ReconnectTask(CloudClientActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void run() {
        activity.device.open(new ConnectCallback(this, activity.serviceConnector, activity.device));
    }
}
