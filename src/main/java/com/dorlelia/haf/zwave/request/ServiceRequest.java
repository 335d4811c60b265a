/*
 * Non-persistent command for class id 75 that reads a sub-command from byte 3 of each frame. For
 * requests it maps 1 to onReady, 2 to onNodeFound, 6 to onDone, 7 to onError, and any other value
 * to nothing. For sub-command 6 the bytes from index 4 on are wrapped in a NodeFrame that
 * subclasses can read.
 */
package com.dorlelia.haf.zwave.request;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.NodeFrame;
import com.dorlelia.haf.zwave.command.Command;

public class ServiceRequest extends Command {
    private byte subCommand;
    private NodeFrame nodeInfoFrame;

    public ServiceRequest() {
        this(null);
    }

    public ServiceRequest(Object payload) {
        super(payload);
        setClassId((byte) 75);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        // No length check is made, so every frame must have at least 4 bytes.
        this.subCommand = data[3];
        // Other sub-commands leave any NodeFrame from an earlier parse in place.
        if (this.subCommand == (byte) 6) {
            this.nodeInfoFrame = new NodeFrame(data, 4, data.length - 4);
        }
        dispatch(messageType);
    }

    public void onReady() {
    }

    public void onNodeFound() {
    }

    public void onDone() {
    }

    public void onError() {
    }

    public void onUnknown() {
    }

    /** Asked by the owner to end the session early. */
    public void onCancel() {
    }

    @Override
    public final void onRequest() {
        // Only REQ frames reach this switch; a RES frame runs onResponse, which this class leaves
        // empty.
        switch (this.subCommand) {
            case (byte) 1:
                onReady();
                return;
            case (byte) 2:
                onNodeFound();
                return;
            case (byte) 6:
                onDone();
                return;
            case (byte) 7:
                onError();
                return;
            default:
                return;
        }
    }

    protected final NodeFrame getNodeInfoFrame() {
        return this.nodeInfoFrame;
    }
}
