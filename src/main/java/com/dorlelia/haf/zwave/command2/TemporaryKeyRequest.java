/*
 * Builds -104, 6 followed by the owner's network key bytes. The temporary_key and encapsulation
 * extras make sendCommand encrypt the frame with temporaryKey, and sendNetworkKeySet waits for the
 * -104/7 report.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class TemporaryKeyRequest extends WaitReport {
    final SecureCommandClass owner;

    TemporaryKeyRequest(SecureCommandClass owner, Callback callback) {
        super(owner, callback);

        this.owner = owner;
    }

    @Override
    public final Frame attemptAgain() {
        // networkKey must already be set, by setNetworkKey or by a -104/4 request; otherwise
        // getKey throws NullPointerException.
        Frame frame = new Frame(2 + owner.networkKey.getKey().length);
        frame.putByte((byte) -104);
        frame.putByte((byte) 6);
        frame.putBytes(owner.networkKey.getKey());
        frame.putExtra("temporary_key", Boolean.valueOf(true));
        frame.putExtra("encapsulation", Boolean.valueOf(true));
        return frame;
    }
}
