package com.dorlelia.haf.camera;

final class ClearDestinationsTask implements Runnable {
    final CameraBase owner;

    ClearDestinationsTask(final CameraBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.destinations.clear();
        this.owner.stopStream();
    }
}
