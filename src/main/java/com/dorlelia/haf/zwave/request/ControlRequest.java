/*
 * Persistent command for class id 69. A response needs at least 3 bytes with a nonzero byte 2, and
 * a request needs at least 4 bytes, whose byte 3 is kept as the status. Other message types go
 * straight to dispatch, which posts nothing for them.
 */
package com.dorlelia.haf.zwave.request;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class ControlRequest extends Command {
    private byte status;

    public ControlRequest() {
        this((byte) 0);
    }

    private ControlRequest(byte classId) {
        super(null);
        setPersistent();
        setClassId((byte) 69);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (messageType == MessageType.RES) {
            if (data.length < 3) {
                fail();
                return;
            } else if (data[2] == (byte) 0) {
                fail();
                return;
            }
        } else if (messageType == MessageType.REQ) {
            if (data.length < 4) {
                fail();
                return;
            }
            // Only a minimum length is checked, so bytes after index 3 are ignored.
            this.status = data[3];
        }
        dispatch(messageType);
    }

    protected final byte getStatus() {
        return this.status;
    }
}
