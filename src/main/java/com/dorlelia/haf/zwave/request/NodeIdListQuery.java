/*
 * Persistent command for class id Byte.MIN_VALUE. It turns a 29-byte node bitmap starting at byte
 * 2 into a list of node ids; frames under 31 bytes log an error and fail.
 */
package com.dorlelia.haf.zwave.request;

import android.util.Log;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

import java.util.LinkedList;
import java.util.List;

public class NodeIdListQuery extends Command {
    private LinkedList<Integer> nodeIds;

    public NodeIdListQuery() {
        this((byte) 0);
    }

    private NodeIdListQuery(byte classId) {
        super(null);
        setPersistent();
        setClassId(Byte.MIN_VALUE);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (data.length < 31) {
            Log.e("haf", getClass().getName() + ": no data received");
            fail();
            return;
        }
        // each bit of the 29-byte bitmap marks a present node id
        this.nodeIds = new LinkedList();
        for (int i = 0; i < 29; i++) {
            for (int j = 0; j < 8; j++) {
                // Bit j of data[i + 2] maps to id i*8+j+1. So data[2] = 5 (bits 0 and 2) yields
                // nodes 1 and 3, and the top bit of byte 30 is node 232.
                if ((data[i + 2] & (1 << j)) != 0) {
                    this.nodeIds.add(Integer.valueOf((i * 8) + j + 1));
                }
            }
        }
        dispatch(messageType);
    }

    /**
     * Null until a frame of 31 or more bytes has been parsed; bytes after index 30 are ignored.
     */
    protected final List<Integer> getNodeIds() {
        return this.nodeIds;
    }
}
