/*
 * Queued by setMode: writes class 64, command 1 and the code of the ThermostatMode stored under
 * the mode param; a missing param throws NullPointerException.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class ThermostatModeSetRequest extends WaitCommand {

    ThermostatModeSetRequest(final ThermostatModeCommand owner,
            final Callback cb) {
        super(owner, cb);
    }

    @Override
    public final Frame attemptAgain() {
        final ThermostatMode mode = (ThermostatMode) getParam("mode");
        final Frame frame = new Frame(3);
        frame.putByte((byte) 64);
        frame.putByte((byte) 1);
        frame.putByte(mode.value);
        return frame;
    }

}
