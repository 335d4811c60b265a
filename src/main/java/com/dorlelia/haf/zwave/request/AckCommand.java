/*
 * Non-persistent command for class id 68 that does no checking: parse dispatches any frame, so a
 * RES or REQ runs the matching default hook.
 */
package com.dorlelia.haf.zwave.request;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public final class AckCommand extends Command {
    private AckCommand(byte classId) {
        super(null);
        setClassId((byte) 68);
    }

    public AckCommand() {
        this((byte) 0);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        dispatch(messageType);
    }
}
