/*
 * Builds the parameter get request: class 112, command 5, then the parameter number stored by
 * requestParam. The frame is rebuilt on each attempt.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class ParamGetRequest extends WaitReport {
    final ParamCommand owner;

    ParamGetRequest(ParamCommand paramCommand, Callback callback) {
        super(paramCommand, callback);
        this.owner = paramCommand;
    }

    @Override
    public final Frame attemptAgain() {
        byte byteValue = (Byte) getParam("param");
        Frame frame = new Frame(3);
        frame.putByte((byte) 112);
        frame.putByte((byte) 5);
        frame.putByte(byteValue);
        return frame;
    }
}
