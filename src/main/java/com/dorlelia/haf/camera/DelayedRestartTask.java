package com.dorlelia.haf.camera;

final class DelayedRestartTask implements Runnable {
    final CameraBase owner;
    final boolean restart;

    DelayedRestartTask(final CameraBase cameraBase, final boolean restart) {
        this.owner = cameraBase;
        this.restart = restart;
    }

    @Override
    public final void run() {
        this.owner.clearSettings(this.restart);
    }
}
