/*
 * Callback that sendEncrypted attaches to a NonceRequest; its argument is the SecureMessage that
 * is waiting for a receiver nonce.
 */
package com.dorlelia.haf.zwave.command2;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class NonceGetCallback extends Callback {
    final SecureCommandClass owner;

    NonceGetCallback(SecureCommandClass owner, Handler handler, String callback, Object[] objects) {
        super(handler, callback, objects);

        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        // On success it calls sendEncrypted again with that message, and on failure it passes the
        // reason to the message.
        SecureMessage packet = (SecureMessage)getArgument();
        owner.sendEncrypted(packet);
    }

    @Override
    public final void fail(int reason) {
        ((SecureMessage)getArgument()).fail(reason);
    }
}
