/*
 * A Callback that starts the AbstractZWaveNode given as its argument once device registration
 * succeeds. RegisterNodeCallback creates it with that node as its only payload.
 */
package com.dorlelia.haf.zwave;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;

final class RegisterDeviceCallback extends Callback {
    final RegisterNodeCallback owner;

    RegisterDeviceCallback(RegisterNodeCallback callback, Handler h, String reason, Object[] payloads) {
        super(h, reason, payloads);
        this.owner = callback;
    }

    @Override
    public final void onSuccess() {
        ((AbstractZWaveNode) getArgument()).start();
    }
}
