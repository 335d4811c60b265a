package com.dorlelia.haf.zwave.request;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.ZwaveFrame2;
import com.dorlelia.haf.zwave.command.Command;

public class ServiceRequest extends Command {
    private byte subCommand;
    private ZwaveFrame2 payload3;

    public ServiceRequest() {
        this(null);
    }

    public ServiceRequest(Object payload) {
        super(payload);
        setClassId((byte) 75);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        // No length check: a frame shorter than 4 bytes throws ArrayIndexOutOfBoundsException.
        this.subCommand = data[3];
        if (this.subCommand == (byte) 6) {
            // Only sub-command 6 carries a frame, taken from byte 4 to the end.
            this.payload3 = new ZwaveFrame2(data, 4, data.length - 4);
        }
        dispatch(messageType);
    }

    public void onCase1() {
    }

    public void onCase2() {
    }

    public void onCase6() {
    }

    public void onCase7() {
    }

    public void onUnknown() {
    }

    @Override
    public final void onRequest() {
        // Unknown sub-commands return without calling onUnknown.
        switch (this.subCommand) {
            case (byte) 1:
                onCase1();
                return;
            case (byte) 2:
                onCase2();
                return;
            case (byte) 6:
                onCase6();
                return;
            case (byte) 7:
                onCase7();
                return;
            default:
                return;
        }
    }

    protected final ZwaveFrame2 getPayload3() {
        return this.payload3;
    }
}
