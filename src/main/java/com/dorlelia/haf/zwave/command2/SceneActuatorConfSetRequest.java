/*
 * Builds a five-byte frame of class 0x2C and command 0x03 from the sid, level and duration
 * parameters. Each must be set as a Byte before the first call, since a missing one makes the cast
 * and unboxing throw.
 */
package com.dorlelia.haf.zwave.command2;

import com.dorlelia.haf.startup.Callback;

final class SceneActuatorConfSetRequest extends WaitCommand {
    final SceneActuatorConfCommandClass owner;

    SceneActuatorConfSetRequest(SceneActuatorConfCommandClass owner, Callback c) {
        super(owner, c);
        this.owner = owner;
    }

    @Override
    public final Frame attemptAgain() {
        byte sceneId = ((Byte) getParam("sid")).byteValue();
        byte level = ((Byte) getParam("level")).byteValue();
        byte duration = ((Byte) getParam("duration")).byteValue();
        Frame a = new Frame(5);
        a.putByte((byte) 0x2c);
        a.putByte((byte) 0x03);
        a.putByte(sceneId);
        a.putByte(level);
        a.putByte(duration);
        return a;
    }
}
