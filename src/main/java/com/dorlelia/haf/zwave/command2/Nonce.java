/*
 * Holds one 8-byte security nonce and the time it was created. A local nonce is random bytes whose
 * first byte is overwritten with a counter; a received nonce is copied from bytes 2 to 9 of a
 * report. The first byte serves as the nonce id, and a nonce counts as expired 3000 ms after it
 * was built.
 */
package com.dorlelia.haf.zwave.command2;

import java.security.SecureRandom;

final class Nonce {
	final SecureCommandClass owner;

    private long creationTime;
    private byte[] nonceBytes;

    private Nonce(SecureCommandClass owner) {
        this.owner = owner;
        this.nonceBytes = new byte[8];
        this.creationTime = System.currentTimeMillis();
    }

    public Nonce(SecureCommandClass owner, byte counter) {
        this(owner);
        SecureRandom r = new SecureRandom();
        r.nextBytes(this.nonceBytes);
        this.nonceBytes[0] = counter;
    }

    public Nonce(SecureCommandClass owner, byte[] data) {
        this(owner);
        // data must hold at least 10 bytes, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(data, 2, this.nonceBytes, 0, 8);
    }

    public final boolean isExpired() {
        return this.creationTime + 3000 < System.currentTimeMillis();
    }

    public final byte[] getNonceBytes() {
        return this.nonceBytes;
    }

    public final byte getId() {
        return this.nonceBytes[0];
    }
}
