package com.dorlelia.haf.camera;

import com.dorlelia.haf.startup.BaseTask;

final class RemoveDestinationTask extends BaseTask {
    final CameraBase owner;

    RemoveDestinationTask(final CameraBase owner, final Object... args) {
        super(args);
        this.owner = owner;
    }

    @Override
    public final void run() {
        final Destination destination = (Destination)this.args[0];
        this.owner.destinations.remove(destination);
        if (this.owner.destinations.isEmpty()) {
            this.owner.stopStream();
        }
    }
}
