package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

/**
 * Builds the three-byte mode set frame from the stored mode's code.
 */
final class SetModeRequest extends WaitCommand {
    final ModeCommand owner;

    SetModeRequest(ModeCommand modeCommand, Callback callback) {
        super(modeCommand, callback);
        this.owner = modeCommand;
    }

    @Override
    public final Frame attemptAgain() {
        SecurityMode securityMode = (SecurityMode) getParam("mode");
        Frame frame = new Frame(3);
        frame.putByte((byte) 98);
        frame.putByte((byte) 1);
        frame.putByte(securityMode.getCode());
        return frame;
    }
}
