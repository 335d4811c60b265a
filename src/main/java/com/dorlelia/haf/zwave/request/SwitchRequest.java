/*
 * Non-persistent command for class id 72. On a request frame it reads byte 3 as an action and runs
 * onStart for 33, onStop for 34 and onPause for 35, and does nothing for other values.
 */
package com.dorlelia.haf.zwave.request;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class SwitchRequest extends Command {
    private byte action;

    public SwitchRequest() {
        this((byte) 0);
    }

    private SwitchRequest(byte classId) {
        super(null);
        setClassId((byte) 72);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        // Only REQ frames read the action, which needs at least 4 bytes; a RES keeps the previous
        // action and runs the default onResponse.
        if (messageType == MessageType.REQ) {
            this.action = data[3];
        }
        dispatch(messageType);
    }

    @Override
    public final void onRequest() {
        switch (this.action) {
            case (byte) 33:
                onStart();
                return;
            case (byte) 34:
                onStop();
                return;
            case (byte) 35:
                onPause();
                return;
            default:
                return;
        }
    }
}
