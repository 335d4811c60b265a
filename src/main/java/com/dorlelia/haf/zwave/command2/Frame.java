/*
 * Fixed-size byte frame whose first two bytes are the command class and command. It is filled in
 * order through a ByteBuffer over the same array and can carry an optional map of named extras.
 */
package com.dorlelia.haf.zwave.command2;

import java.nio.ByteBuffer;
import java.util.HashMap;

public final class Frame {
    private byte[] data;
    private HashMap extras;
    private ByteBuffer buffer;

    /**
     * Copies length bytes from source starting at offset; the frame is sized exactly to that count.
     */
    public Frame(byte[] source, int offset, int length) {
        this(length);
        this.buffer.put(source, offset, length);
    }

    public Frame(int i) {
        // At least two bytes are required because getCommandClass and getCommand read indices 0
        // and 1.
        if (i < 2) {
            throw new IllegalArgumentException();
        }
        this.data = new byte[i];
        this.buffer = ByteBuffer.wrap(this.data);
    }

    public final int getLength() {
        // Reports capacity, not how many bytes were written; unwritten bytes stay zero.
        return this.buffer.array().length;
    }

    public final Frame putByte(byte b) {
        // Each put advances the buffer position; writing past the size throws
        // BufferOverflowException.
        this.buffer.put(b);
        return this;
    }

    public final Frame putBytes(byte[] bytes) {
        this.buffer.put(bytes);
        return this;
    }

    public final Frame putBytesFrom(byte[] bytes, int count) {
        // Always skips the source's first byte and copies count bytes from index 1.
        this.buffer.put(bytes, 1, count);
        return this;
    }

    public final Frame putShort(short s) {
        // Multi-byte values are written big-endian, the ByteBuffer default.
        this.buffer.putShort(s);
        return this;
    }

    public final Frame putInt(int i) {
        this.buffer.putInt(i);
        return this;
    }

    public final Frame putFrame(Frame frame) {
        // Copies the other frame's whole array, whether or not it was fully written.
        this.buffer.put(frame.data);
        return this;
    }

    public final byte[] getData() {
        // Returns the backing array itself, so changes made through it show in the frame.
        return this.data;
    }

    public final void putExtra(String str, Object obj) {
        // The map is created lazily, so frames without extras carry none.
        if (this.extras == null) {
            this.extras = new HashMap();
        }
        this.extras.put(str, obj);
    }

    public final boolean hasExtra(String str) {
        return this.extras == null ? false : this.extras.containsKey(str);
    }

    public final Object getExtra(String str) {
        return this.extras == null ? null : this.extras.get(str);
    }

    public final void copyExtras(Frame frame) {
        if (frame.extras != null) {
            // The copy is shallow: keys and values are shared with the source frame.
            this.extras = new HashMap(frame.extras);
        } else {
            this.extras = null;
        }
    }

    public final byte getCommandClass() {
        return this.data[0];
    }

    public final byte getCommand() {
        return this.data[1];
    }
}
