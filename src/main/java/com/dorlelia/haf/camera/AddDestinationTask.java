package com.dorlelia.haf.camera;

import java.util.List;

import com.dorlelia.haf.startup.BaseTask;

final class AddDestinationTask extends BaseTask {
    final CameraBase owner;

    AddDestinationTask(final CameraBase owner, final Object... args) {
        super(args);
        this.owner = owner;
    }

    @Override
    public final void run() {
        final Destination destination = (Destination)this.args[0];
        for (final Destination o : (List<Destination>) this.owner.destinations) {
            if (o.equals(destination)) {
                o.setLifetime(destination.getLifetime());
                return;
            }
        }
        this.owner.destinations.add(destination);
        if (this.owner.destinations.size() == 1) {
            this.owner.startStream();
        }
    }
}
