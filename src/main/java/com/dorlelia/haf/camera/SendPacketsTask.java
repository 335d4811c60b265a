package com.dorlelia.haf.camera;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.List;

import com.dorlelia.haf.startup.BaseTask;

final class SendPacketsTask extends BaseTask {
    final CameraBase owner;

    SendPacketsTask(final CameraBase owner, final Object... args) {
        super(args);
        this.owner = owner;
    }

    @Override
    public final void run() {
        for (final StreamPacket outgoing : (List<StreamPacket>) this.args[0]) {
            outgoing.setSequence(this.owner.sequenceNumber++);
            final byte[] bytes = outgoing.toBytes();
            for (final Destination destination : (List<Destination>) this.owner.destinations) {
                final DatagramPacket packet = new DatagramPacket(bytes, bytes.length, destination.getAddress(), destination.getPort());
                try {
                    this.owner.socket.send(packet);
                } catch (IOException ex) {
                }
            }
        }
        for (final Destination destination : (List<Destination>) this.owner.destinations) {
            if (destination.getRemaining() <= 0) {
                this.owner.removeDestination(destination);
            }
        }
    }
}
