/*
 * Parses a fixed-layout info reply for class id -4. The body after the two header bytes must be 40
 * or 42 bytes long, or the reply logs and fails.
 */
package com.dorlelia.haf.zwave.replies.info;

import android.util.Log;

import com.dorlelia.haf.zwave.MessageType;
import com.dorlelia.haf.zwave.command.Command;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class NodeInfoReply extends Command {
    private byte[] firstBlock;
    private int first;
    private byte[] secondBlock;
    private int second;
    private int third;
    /**
     * Keeps its default of 1 when the body has no version field.
     */
    private int version = 1;

    private NodeInfoReply(byte ignored) {
        super(null);
        setPersistent();
        setClassId((byte) -4);
    }

    public NodeInfoReply() {
        this((byte) 0);
    }

    @Override
    public final void parse(byte[] data, MessageType messageType) {
        int length = data.length - 2;
        // The 40-byte body is two shorts, one int and two 16-byte blocks: 2 + 2 + 4 + 16 + 16 =
        // 40. The 42-byte form adds a leading short version.
        if (length == 40 || length == 42) {
            ByteBuffer allocate = ByteBuffer.allocate(length);
            allocate.put(data, 2, length);
            ((Buffer) allocate).flip();
            // the longer format carries a leading version field
            if (length == 42) {
                this.version = allocate.getShort();
            }
            // Values are read big-endian, and shorts are sign-extended, so 0xFFFF reads as -1.
            this.first = allocate.getShort();
            this.second = allocate.getShort();
            this.third = allocate.getInt();
            this.firstBlock = new byte[16];
            allocate.get(this.firstBlock);
            this.secondBlock = new byte[16];
            allocate.get(this.secondBlock);
            dispatch(messageType);
            return;
        }
        Log.e("haf", getClass().getName() + ": invalid format");
        fail();
    }

    public final int getFirst() {
        return this.first;
    }

    public final int getSecond() {
        return this.second;
    }

    public final int getThird() {
        return this.third;
    }

    public final byte[] getFirstBlock() {
        return this.firstBlock;
    }

    public final byte[] getSecondBlock() {
        return this.secondBlock;
    }

    public final int getVersion() {
        return this.version;
    }
}
