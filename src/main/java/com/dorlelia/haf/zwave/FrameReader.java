/*
 * Reads one ZwaveFrame from a StreamChannel within a time limit. Any frame the FrameParser already
 * holds is returned first; otherwise chunks of up to 256 bytes are fed to it until a frame
 * completes.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.util2.StreamChannel;

import java.io.IOException;

public final class FrameReader {
    StreamChannel reader;
    FrameParser assembler;

    public FrameReader(StreamChannel reader) {
        this.reader = reader;
        this.assembler = new FrameParser();
    }

    public final ZwaveFrame readFrame(int timeout) throws IOException {
        long endTime = System.currentTimeMillis() + ((long) timeout);
        byte[] payload = new byte[256];
        ZwaveFrame frame = this.assembler.readFrame();
        if (frame == null) {
            // timeout is recomputed as the time left. With 500 ms and a first chunk after 200 ms,
            // the next read waits at most about 300 ms, and null is returned once time runs out.
            for (; timeout > 0; timeout = (int) (endTime - System.currentTimeMillis())) {
                int result = this.reader.readChunk(payload, timeout);
                // A read returning zero or less ends the wait with null.
                if (result <= 0) {
                    return null;
                }
                System.arraycopy(payload, 0, new byte[result], 0, result);
                this.assembler.feed(payload, result);
                frame = this.assembler.readFrame();
                if (frame != null) {
                    return frame;
                }
            }
        }
        return frame;
    }
}
