/*
 * Reply for class id -5 (0xFB) with no content: parse ignores the data and dispatches for any
 * length.
 */
package com.dorlelia.haf.zwave.replies.info;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class EmptyReply extends Command {
    private EmptyReply(byte ignored) {
        super(null);
        setPersistent();
        setClassId((byte) -5);
    }

    public EmptyReply() {
        this((byte) 0);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        dispatch(messageType);
    }
}
