/*
 * Reply for class id 35 that keeps every byte after the two header bytes as its payload.
 */
package com.dorlelia.haf.zwave.replies.payload;

import android.util.Log;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class PayloadReply extends Command {
    private byte[] payload;

    public PayloadReply(Object obj) {
        super(obj);
        setPersistent();
        setClassId((byte) 35);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (data.length < 2) {
            Log.e("haf", getClass().getName() + ": no data received");
            fail();
            return;
        }
        // A two-byte frame gives an empty payload; only frames under two bytes fail.
        this.payload = new byte[(data.length - 2)];
        System.arraycopy(data, 2, this.payload, 0, data.length - 2);
        dispatch(messageType);
    }

    protected final byte[] getReplyBytes() {
        return this.payload;
    }
}
