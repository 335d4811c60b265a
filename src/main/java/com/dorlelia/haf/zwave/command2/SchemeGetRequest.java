/*
 * WaitReport whose encapsulated frame is -104, 2. requestSupportedSecurity queues it waiting for
 * -104/3 reports, which handleWaitReport merges through recordSupportedCommands until one has byte
 * 2 equal to 0.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SchemeGetRequest extends WaitReport {
    final SecureCommandClass owner;

    SchemeGetRequest(SecureCommandClass owner, Callback callback) {
        super(owner, callback);

        this.owner = owner;
    }

    @Override
    public final Frame attemptAgain() {
        Frame request = new Frame(2);
        request.putByte((byte) -104);
        request.putByte((byte) 2);
        request.putExtra("encapsulation", Boolean.valueOf(true));
        return request;
    }
}
