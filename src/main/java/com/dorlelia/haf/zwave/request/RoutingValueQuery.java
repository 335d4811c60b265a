/*
 * Persistent command for class id 86. It keeps byte 2 of any frame of at least 3 bytes as its
 * value and dispatches; shorter frames fail.
 */
package com.dorlelia.haf.zwave.request;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class RoutingValueQuery extends Command {
    private byte routingValue;

    public RoutingValueQuery() {
        this((byte) 0);
    }

    private RoutingValueQuery(byte classId) {
        super(null);
        setPersistent();
        setClassId((byte) 86);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (data.length < 3) {
            fail();
            return;
        }
        // Bytes after index 2 are ignored, and after a failed parse the previous value stays.
        this.routingValue = data[2];
        dispatch(messageType);
    }

    public final byte getValue() {
        return this.routingValue;
    }
}
