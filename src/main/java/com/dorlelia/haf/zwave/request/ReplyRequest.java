/*
 * Persistent command for class id 84 that reports its outcome through onSuccess or onFailure. A
 * valid response has at least 3 bytes and a nonzero byte 2. It counts as success only when no
 * command id was set. Otherwise the outcome waits for a request, which succeeds when byte 3 equals
 * 5.
 */
package com.dorlelia.haf.zwave.request;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

public class ReplyRequest extends Command {
    private byte mode;

    public ReplyRequest(Object payload) {
        super(payload);
        setPersistent();
        setClassId((byte) 84);
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (messageType == MessageType.RES) {
            if (data.length < 3) {
                fail();
                return;
            } else if (data[2] == (byte) 0) {
                fail();
                return;
            } else {
                dispatch(messageType);
                return;
            }
        } else if (messageType == MessageType.REQ) {
            if (data.length < 4) {
                fail();
                return;
            }
            this.mode = data[3];
            dispatch(messageType);
        }
    }

    @Override
    public final void onResponse() {
        // With a command id set, the response only acknowledges, and the outcome comes from
        // onRequest.
        if (!isSubCommandSet()) {
            onSuccess();
        }
    }

    @Override
    public final void onRequest() {
        if (this.mode == 5) {
            onSuccess();
        } else {
            onFailure();
        }
        // The callback runs after either hook here. In fail it also runs first, before onFailure
        // is posted.
        getCallback().run();
    }

    @Override
    public final void onFail() {
        onFailure();
    }
}
