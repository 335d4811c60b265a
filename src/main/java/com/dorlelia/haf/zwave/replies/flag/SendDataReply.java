/*
 * Checks send-data replies for class id 19. A response must be exactly three bytes with a nonzero
 * byte 2, and it leaves the status unchanged. Any other message type must be exactly four bytes,
 * and byte 3 becomes the status that SendCallback reads.
 */
package com.dorlelia.haf.zwave.replies.flag;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

import java.util.Arrays;

public class SendDataReply extends Command {
    private byte status;

    public SendDataReply() {
        this(null);
    }

    public SendDataReply(Object obj) {
        super(obj);
        setPersistent();
        setClassId((byte) 19);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (messageType == MessageType.RES) {
            if (data.length != 3 || data[2] == (byte) 0) {
                new StringBuilder("Invalid send data response : ").append(Arrays.toString(data));
                fail();
                return;
            }
        } else if (data.length != 4) {
            new StringBuilder("Invalid send data request : ").append(Arrays.toString(data));
            fail();
            return;
        } else {
            this.status = data[3];
        }
        dispatch(messageType);
    }

    protected final byte getStatus() {
        return this.status;
    }

    @Override
    public final int getTimeout() {
        // Fixed timeout of 65000 for this reply.
        return 65000;
    }
}
