/*
 * Callback for a controller node that does nothing on success. It fits calls that need a
 * completion callback but no follow-up.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class ProbeCallback extends Callback {

    final ZwaveControllerNode owner;

    ProbeCallback(ZwaveControllerNode owner, Handler handler, String tag) {
        super(handler, tag, null);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
    }
}
