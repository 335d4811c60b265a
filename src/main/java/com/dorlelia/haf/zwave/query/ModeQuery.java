/*
 * Persistent command for class id 23. It accepts only a 3-byte frame, keeps byte 2 as its value
 * and dispatches; any other length logs an error and fails.
 */
package com.dorlelia.haf.zwave.query;

import android.util.Log;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class ModeQuery extends Command {
    private byte value;

    public ModeQuery() {
        this((byte) 0);
    }

    private ModeQuery(byte classId) {
        super(null);
        setPersistent();
        setClassId((byte) 23);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (data.length != 3) {
            Log.e("haf", getClass().getName() + ": invalid format");
            fail();
            return;
        }
        // With exactly 3 bytes the value is the last byte; a failed parse leaves the previous
        // value in place.
        this.value = data[2];
        dispatch(messageType);
    }

    public final byte getValue() {
        return this.value;
    }
}
