/*
 * Persistent command for class id 21. It reads a fixed 15-byte frame into a major number, a minor
 * number and a status byte, then dispatches; any other length logs an error and fails.
 */
package com.dorlelia.haf.zwave.query;

import android.util.Log;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class NodeInfoQuery extends Command {
    private byte status;
    private byte minor;
    private byte major;

    public NodeInfoQuery(Object payload) {
        super(payload);
        setPersistent();
        setClassId((byte) 21);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (data.length != 15) {
            Log.e("haf", getClass().getName() + ": invalid data format");
            fail();
            return;
        }
        // version digits arrive as ASCII characters
        this.major = (byte) (data[9] - 48);
        // Two digit bytes form the minor number: characters '0' and '7' give 0*10+7 = 7, and '1'
        // and '2' give 12; byte 10 is skipped.
        this.minor = (byte) (((data[11] - 48) * 10) + (data[12] - 48));
        this.status = data[14];
        dispatch(messageType);
    }

    public final byte getStatus() {
        return this.status;
    }

    public final byte getMajor() {
        return this.major;
    }

    public final byte getMinor() {
        return this.minor;
    }
}
