/*
 * Persistent command for class id 65. It needs at least 8 bytes, derives alarm and fault flags
 * from bytes 2 and 3, and stores bytes 5 to 7 as three state bytes before dispatching.
 */
package com.dorlelia.haf.zwave.request;

import android.util.Log;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class StatusQuery extends Command {
    private boolean hasAlarm = false;
    private boolean hasFault = false;
    private byte stateA;
    private byte stateB;
    private byte stateC;

    public StatusQuery(Object payload) {
        super(payload);
        setPersistent();
        setClassId((byte) 65);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (data.length < 8) {
            Log.e("haf", getClass().getName() + ": no data received");
            fail();
            return;
        }
        // Both flags are reset on each valid parse so values from an earlier frame do not carry
        // over.
        this.hasAlarm = false;
        this.hasFault = false;
        // Mask -128 tests bit 7 of byte 2, and mask 96 tests bits 5 and 6 of byte 3. An alarm
        // takes precedence: with byte 2 = 0x80 and byte 3 = 0x20, hasAlarm is true and hasFault
        // stays false.
        if ((data[2] & -128) != 0) {
            this.hasAlarm = true;
        } else if ((data[3] & 96) != 0) {
            this.hasFault = true;
        }
        this.stateA = data[5];
        this.stateB = data[6];
        this.stateC = data[7];
        dispatch(messageType);
    }

    public final boolean getHasAlarm() {
        return this.hasAlarm;
    }

    public final boolean getHasFault() {
        return this.hasFault;
    }
}
