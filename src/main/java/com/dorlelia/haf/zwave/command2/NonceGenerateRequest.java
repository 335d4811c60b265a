/*
 * Sends a fresh local nonce on every attempt: it prunes expired nonces, builds one from the
 * owner's post-incremented counter and stores it in owner.nonces.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class NonceGenerateRequest extends WaitCommand {
    final SecureCommandClass owner;

    NonceGenerateRequest(SecureCommandClass owner, Callback callback) {
        super(owner, callback);

        this.owner = owner;
    }

    @Override
    public final Frame attemptAgain() {
        owner.removeExpiredNonces();
        // Storing the nonce lets decryptFrame later find it by id. The frame is 2 bytes plus its 8
        // bytes, sent without CRC.
        Nonce nonce = new Nonce(owner, owner.nonceCounter++);
        owner.nonces.add(nonce);
        Frame frame = new Frame(10);
        frame.putByte((byte) -104);
        frame.putByte((byte) -128);
        frame.putBytes(nonce.getNonceBytes());
        frame.putExtra("no crc", Boolean.valueOf(true));
        return frame;
    }
}
