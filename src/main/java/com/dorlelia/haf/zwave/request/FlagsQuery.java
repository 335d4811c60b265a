/*
 * Persistent command for class id 5. It keeps byte 2 of any frame of 3 or more bytes as a flag
 * set, and the boolean getters each test one bit of it.
 */
package com.dorlelia.haf.zwave.request;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class FlagsQuery extends Command {
    private byte flags;

    public FlagsQuery() {
        this((byte) 0);
    }

    private FlagsQuery(byte classId) {
        super(null);
        setPersistent();
        setClassId((byte) 5);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        // Shorter frames fail and leave the previous flags in place.
        if (data.length < 3) {
            fail();
            return;
        }
        // Example: byte 2 = 12 (binary 01100) sets bits 2 and 3, so hasSis and isRealPrimary
        // return true and the other three return false.
        this.flags = data[2];
        dispatch(messageType);
    }

    /**
     * The five flags test bits 0 to 4 of byte 2 (masks 1, 2, 4, 8, 16).
     */
    public final boolean isSecondary() {
        return (this.flags & 1) != 0;
    }

    public final boolean isOnOtherNetwork() {
        return (this.flags & 2) != 0;
    }

    public final boolean hasSis() {
        return (this.flags & 4) != 0;
    }

    public final boolean isRealPrimary() {
        return (this.flags & 8) != 0;
    }

    public final boolean isUpdatePending() {
        return (this.flags & 16) != 0;
    }
}
