package com.dorlelia.haf.camera;

import android.os.SystemClock;

import java.util.LinkedList;
import java.util.List;

import com.dorlelia.haf.buffer.ByteSlice;

public final class FramePacketizer {
    private ByteSlice reader;
    private int channel;
    private long timestamp;

    public FramePacketizer(final byte[] array, final int channel) {
        this.reader = new ByteSlice(array);
        this.channel = channel;
        this.timestamp = SystemClock.elapsedRealtime() * 90L % 34L;
    }

    public final List packetize() {
        final LinkedList<StreamPacket> list = new LinkedList<StreamPacket>();
        final int count = (int) Math.ceil(this.reader.getLength() / 512.0);
        final int remainder = this.reader.getLength() % 512;
        for (int i = 0; i < count; ++i) {
            final int offset = i * 512;
            final boolean last = i == count - 1;
            final List payloads = new LinkedList();
            byte[] data = { 0, (byte) (offset >> 16 & 0xFF), (byte) (offset >> 8 & 0xFF), (byte) (offset & 0xFF), 0, 0, -16, -4 };
            payloads.add(new ByteSlice(data));
            if (last && remainder > 0) {
               payloads.add(this.reader.slice(offset, remainder));
            } else {
                payloads.add(this.reader.slice(offset, 512));
            }
            final StreamPacket streamPacket = new StreamPacket();
            streamPacket.setVersion();
            streamPacket.clearKeyFrame();
            streamPacket.clearEncrypted();
            streamPacket.setLastFragment(last);
            streamPacket.setPayloadType();
            streamPacket.setTimestamp(this.timestamp);
            streamPacket.setFrameId(this.channel);
            streamPacket.setPayloads(payloads);
            list.add(streamPacket);
        }
        return list;
    }
}
