package com.dorlelia.haf.camera;

import java.net.InetAddress;

import com.dorlelia.haf.startup.BaseTask;

final class StreamEventTask extends BaseTask {
    final UdpEventDispatcher owner;

    StreamEventTask(final UdpEventDispatcher owner, final Object... args) {
        super(args);
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.onStreamEvent((InetAddress)this.args[0], (int)this.args[1], (int)this.args[2], (int)this.args[3]);
    }
}
