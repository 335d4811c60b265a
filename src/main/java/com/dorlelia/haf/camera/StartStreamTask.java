package com.dorlelia.haf.camera;

final class StartStreamTask implements Runnable {
    final CameraBase owner;

    StartStreamTask(final CameraBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.getDriver().login(this.owner.key, this.owner.protocol);
        this.owner.startPolling();
    }
}
