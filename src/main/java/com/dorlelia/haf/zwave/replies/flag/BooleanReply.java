/*
 * Reply for class id 98 carrying one flag byte: byte 2 equal to zero means false and any other
 * value means true. Frames under three bytes log an error and fail.
 */
package com.dorlelia.haf.zwave.replies.flag;

import android.util.Log;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class BooleanReply extends Command {
    private boolean flag = false;

    /**
     * The setup lives here; the ignored byte only separates this signature from the public
     * constructor.
     */
    private BooleanReply(byte ignored) {
        super(null);
        setPersistent();
        setClassId((byte) 98);
    }

    public BooleanReply() {
        this((byte) 0);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (data.length < 3) {
            Log.e("haf", getClass().getName() + ": no data received");
            fail();
            return;
        }
        if (data[2] == (byte) 0) {
            this.flag = false;
        } else {
            this.flag = true;
        }
        dispatch(messageType);
    }

    protected final boolean getFlag() {
        return this.flag;
    }
}
