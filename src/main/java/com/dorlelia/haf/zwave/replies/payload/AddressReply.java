/*
 * Reply for class id 32 carrying a four-byte address in bytes 2 to 5 and a flag in byte 6; frames
 * under seven bytes log and fail.
 */
package com.dorlelia.haf.zwave.replies.payload;

import android.util.Log;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class AddressReply extends Command {
    private byte[] address;
    private byte flag;

    public AddressReply(Object obj) {
        super(obj);
        setPersistent();
        setClassId((byte) 32);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (data.length < 7) {
            Log.e("haf", getClass().getName() + ": no data received");
            fail();
            return;
        }
        // A new array is made on each parse, so an address array returned earlier is not
        // overwritten.
        this.address = new byte[4];
        System.arraycopy(data, 2, this.address, 0, 4);
        this.flag = data[6];
        dispatch(messageType);
    }

    protected final byte[] getAddress() {
        return this.address;
    }

    protected final byte getFlag() {
        return this.flag;
    }
}
