/*
 * Persistent command for class id 2. It takes a fixed 36-byte frame and reads a node type, a
 * version and a count. It then expands a 29-byte bitmap into a list of node ids before
 * dispatching; any other length logs an error and fails.
 */
package com.dorlelia.haf.zwave.query;

import android.util.Log;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;

public class NodeListQuery extends Command {
    private byte nodeType;
    private LinkedList<Integer> nodeIds;
    private byte version;

    public NodeListQuery(Object payload) {
        super(payload);
        setPersistent();
        setClassId((byte) 2);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        if (data.length != 36) {
            Log.e("haf", getClass().getName() + ": invalid data format");
            fail();
            return;
        }
        // Bytes 2 to 35 go into a 34-byte buffer, which is 3 header bytes plus 29 bitmap bytes, so
        // every read below stays in bounds.
        ByteBuffer responseBuffer = ByteBuffer.allocate(34);
        responseBuffer.put(data, 2, 34);
        ((Buffer) responseBuffer).flip();
        this.nodeType = responseBuffer.get();
        this.version = responseBuffer.get();
        // The count byte is read, but the loop below walks 29 bitmap bytes whatever its value.
        int numNodes = responseBuffer.get();
        if (numNodes != 29) {
            new StringBuilder().append(getClass().getName()).append(": not controller ").append(numNodes);
        }
        // each bit of the 29-byte bitmap marks a present node id
        this.nodeIds = new LinkedList();
        for (int i = 0; i < 29; i++) {
            // Bit j of bitmap byte i maps to node id i*8+j+1. Bit 0 of the first byte is node 1,
            // and bit 2 of the fourth byte (i=3) is node 27.
            int byteMap = responseBuffer.get() & 255;
            for (int j = 0; j < 8; j++) {
                if (((1 << j) & byteMap) != 0) {
                    this.nodeIds.add(Integer.valueOf(((i * 8) + j) + 1));
                }
            }
        }
        dispatch(messageType);
    }

    /**
     * Null until a 36-byte frame has been parsed; each valid parse builds a new list.
     */
    public final LinkedList<Integer> getNodeIds() {
        return this.nodeIds;
    }
}
