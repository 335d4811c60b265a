package com.dorlelia.haf.zwave.request;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.NodeFrame;
import com.dorlelia.haf.zwave.command.Command;

/**
 * Callbacks of an add-node (inclusion) session, function 0x4A: each REQ carries a status byte,
 * and the adding states carry the new node's information frame.
 */
public class SessionStep extends Command {
    private byte status;
    private NodeFrame addedNode;

    public SessionStep() {
        this(null);
    }

    public SessionStep(Object context) {
        super(context);
        setClassId((byte) 0x4A);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (messageType == MessageType.REQ) {
            if (data.length < 4) {
                fail();
                return;
            }
            this.status = data[3];
            // Adding a slave (3) or a controller (4) carries node id, length and node info.
            if ((this.status == 3 || this.status == 4) && data.length > 5)
                this.addedNode = new NodeFrame(data, 4, data.length - 4);
        }
        dispatch(messageType);
    }

    @Override
    public final void onRequest() {
        switch (this.status) {
            case 1:
                onReady();
                return;
            case 2:
                onNodeFound();
                return;
            case 3:
                onSlaveAdded();
                return;
            case 4:
                onControllerAdded();
                return;
            case 5:
                onDone();
                return;
            case 6:
                onFinished();
                return;
            case 7:
                onFailed();
                return;
            default:
                return;
        }
    }

    /** The node information of the node being added, or null before one was reported. */
    protected final NodeFrame getAddedNode() {
        return this.addedNode;
    }

    public void onReady() {
    }

    public void onNodeFound() {
    }

    public void onSlaveAdded() {
    }

    public void onControllerAdded() {
    }

    /** Protocol part of the inclusion is done. */
    public void onDone() {
    }

    public void onFinished() {
    }

    public void onFailed() {
    }

    /** Asks the step to end the session early. */
    public void abort() {
    }
}
