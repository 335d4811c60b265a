/*
 * SecureMessage that sendCommand builds for an encapsulated frame; its argument is the caller's
 * Callback.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class SecureSendTask extends SecureMessage {
    final SecureCommandClass security;

    SecureSendTask(SecureCommandClass security, Handler handler, String name, Frame packet, Object[] params) {
        super(handler, name, packet, params);
        this.security = security;
    }

    @Override
    public final void onSuccess() {
        // Sends the encrypted frame that sendEncrypted stored, bypassing the encapsulation check,
        // and passes failures on to the caller's callback.
        security.superSendCommand(getOriginalPacket(), (Callback)getArgument());
    }

    @Override
    public final void fail(int reason) {
        ((Callback)getArgument()).fail(reason);
    }
}
