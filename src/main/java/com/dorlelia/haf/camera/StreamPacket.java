package com.dorlelia.haf.camera;

import java.nio.ByteBuffer;
import java.util.List;

import com.dorlelia.haf.buffer.ByteSlice;

public final class StreamPacket {
    private int version;
    private boolean keyFrame;
    private boolean encrypted;
    private int mode;
    private boolean lastFragment;
    protected int sequence;
    private int payloadType;
    private long timestamp;
    private int frameId;
    private List payloads;

    public StreamPacket() {
        this.version = 0;
        this.keyFrame = false;
        this.encrypted = false;
        this.mode = 0;
        this.lastFragment = false;
        this.sequence = 0;
        this.timestamp = 0L;
    }

    public final byte[] toBytes() {
        int n = 12;
        for (final ByteSlice byteSlice : (List<ByteSlice>) this.payloads) {
            n += byteSlice.getLength();
        }
        final int n2 = ((((((this.version | 0x0) << 1 | (this.keyFrame ? 1 : 0)) << 1 | (this.encrypted ? 1 : 0)) << 4 | this.mode) << 1 | (this.lastFragment ? 1 : 0)) << 7 | this.payloadType) << 16 | this.sequence;
        final byte[] array = new byte[n];
        final ByteBuffer wrap = ByteBuffer.wrap(array);
        wrap.putInt(n2);
        wrap.putInt((int) this.timestamp);
        wrap.putInt(this.frameId);
        int offset = wrap.position();
        for (final ByteSlice byteSlice : (List<ByteSlice>) this.payloads) {
            byteSlice.copyTo(array, offset);
            offset += byteSlice.getLength();
        }
        return array;
    }

    public final void setVersion() {
        this.version = 2;
    }

    public final void clearKeyFrame() {
        this.keyFrame = false;
    }

    public final void clearEncrypted() {
        this.encrypted = false;
    }

    public final void setLastFragment(final boolean lastFragment) {
        this.lastFragment = lastFragment;
    }

    public final void setPayloadType() {
        this.payloadType = 26;
    }

    public final void setSequence(final int sequence) {
        this.sequence = (0xFFFF & sequence);
    }

    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setFrameId(final int frameId) {
        this.frameId = frameId;
    }

    public final void setPayloads(final List payloads) {
        this.payloads = payloads;
    }
}
