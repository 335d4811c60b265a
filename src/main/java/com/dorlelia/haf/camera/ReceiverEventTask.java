package com.dorlelia.haf.camera;

import java.net.InetAddress;

import com.dorlelia.haf.startup.BaseTask;

final class ReceiverEventTask extends BaseTask {
    final UdpEventDispatcher owner;

    ReceiverEventTask(final UdpEventDispatcher owner, final Object... args) {
        super(args);
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.onSessionEvent((InetAddress)this.args[0], (int)this.args[1], (int)this.args[2]);
    }
}
