package com.dorlelia.haf.camera;

final class SetStreamingTask implements Runnable {
    final CameraBase owner;
    final boolean enable;

    SetStreamingTask(final CameraBase owner, final boolean enable) {
        this.owner = owner;
        this.enable = enable;
    }

    @Override
    public final void run() {
        this.owner.setStreaming(this.enable);
    }
}
