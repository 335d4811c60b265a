package com.dorlelia.haf.camera;

final class StartStreamTask implements Runnable {
    final CameraBase owner;

    StartStreamTask(final CameraBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.getDriver().scan(this.owner.key, this.owner.handlerListener);
        this.owner.pollLater();
    }
}
