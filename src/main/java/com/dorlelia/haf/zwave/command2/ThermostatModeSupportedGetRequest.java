/*
 * Queued by requestSupportedModes: builds a fresh frame of class 64 and command 4 on each call;
 * the wait it belongs to is on command 5, the supported modes bitmask.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class ThermostatModeSupportedGetRequest extends WaitReport {

    ThermostatModeSupportedGetRequest(final ThermostatModeCommand owner,
            final Callback cb) {
        super(owner, cb);
    }

    @Override
    public final Frame attemptAgain() {
        final Frame frame = new Frame(2);
        frame.putByte((byte) 64);
        frame.putByte((byte) 4);
        return frame;
    }

}
