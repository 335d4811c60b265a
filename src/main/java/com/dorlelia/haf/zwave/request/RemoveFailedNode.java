/*
 * Persistent command for class id 97 with a timeout of 65000. It expects a response with status
 * byte 0, then a request carrying a result byte. Each outcome ends in onRemoved or onRemoveError.
 * A response error passes its status code through onFail, while a request result other than 1 is
 * passed shifted up by eight bits.
 */
package com.dorlelia.haf.zwave.request;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

import java.util.Arrays;

public class RemoveFailedNode extends Command {
    private byte errorCode;
    private byte nodeId;

    public RemoveFailedNode() {
        this((byte) 0);
    }

    public RemoveFailedNode(byte classId) {
        super(null);
        setPersistent();
        setClassId((byte) 97);
    }

    public void onRemoved() {
    }

    public void onRemoveError(int errorCode) {
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (messageType == MessageType.RES) {
            if (data.length != 3) {
                new StringBuilder("Invalid remove failed node response : ").append(Arrays.toString(data));
                fail();
                return;
            } else if (data[2] != (byte) 0) {
                new StringBuilder("Error remove failed node response : ").append(data[2]);
                this.errorCode = data[2];
                fail();
                return;
            }
        } else if (data.length != 4) {
            new StringBuilder("Invalid remove failed node data request : ").append(Arrays.toString(data));
            fail();
            return;
        } else {
            this.nodeId = data[3];
        }
        dispatch(messageType);
    }

    @Override
    public final void onFail() {
        // A length failure does not set errorCode, so it reports 0 or the last stored status.
        onRemoveError(this.errorCode);
    }

    @Override
    public final void onRequest() {
        if (this.nodeId == (byte) 1) {
            onRemoved();
        } else {
            // The shift keeps request results apart from response codes: request result 2 reports
            // 512, while response status 2 reports 2.
            onRemoveError(this.nodeId << 8);
        }
        getCallback().run();
    }

    @Override
    public final int getTimeout() {
        return 65000;
    }
}
