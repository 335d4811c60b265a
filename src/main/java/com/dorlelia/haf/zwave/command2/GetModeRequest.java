/*
 * Builds the mode get request, a two-byte frame of class 98 and command 2; requestMode waits for
 * the class 98, command 3 report.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class GetModeRequest extends WaitReport {
    final ModeCommand owner;

    GetModeRequest(ModeCommand modeCommand, Callback callback) {
        super(modeCommand, callback);
        this.owner = modeCommand;
    }

    @Override
    public final Frame attemptAgain() {
        Frame frame = new Frame(2);
        frame.putByte((byte) 98);
        frame.putByte((byte) 2);
        return frame;
    }
}
