/*
 * Persistent command for class id -66 with a timeout of 2000. A response must be 3 bytes long with
 * a nonzero byte 2. A request must be exactly 4 bytes, and its byte 3 is kept as the value. A
 * failed check calls fail instead of dispatching.
 */
package com.dorlelia.haf.zwave.query;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

import java.util.Arrays;

public class SendTestFrame extends Command {
    private byte value;

    public SendTestFrame() {
        this((byte) 0);
    }

    private SendTestFrame(byte classId) {
        super(null);
        setPersistent();
        setClassId((byte) -66);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        // Any type that is not RES, REQ included, takes the request branch.
        if (messageType == MessageType.RES) {
            // A byte 2 of zero fails even when the length is right.
            if (data.length != 3 || data[2] == (byte) 0) {
                new StringBuilder("Invalid send test frame response : ").append(Arrays.toString(data));
                fail();
                return;
            }
        } else if (data.length != 4) {
            new StringBuilder("Invalid send test frame request : ").append(Arrays.toString(data));
            fail();
            return;
        } else {
            this.value = data[3];
        }
        dispatch(messageType);
    }

    protected final byte getValue() {
        return this.value;
    }

    @Override
    public final int getTimeout() {
        return 2000;
    }
}
