/*
 * Callback that, on success, writes the first byte of its payload as the controller node's header.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class ByteValueCallback extends Callback {

    final ZwaveControllerNode owner;
    final byte[] payload;

    ByteValueCallback(ZwaveControllerNode owner, Handler handler, String tag, byte[] payload) {
        super(handler, tag, null);
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onSuccess() {
        // The payload must hold at least one byte. Only payload[0] is used.
        owner.nodeInfo.setHeader(payload[0]);
    }
}
