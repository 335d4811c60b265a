/*
 * Wraps a stream so skip keeps going until the requested count is reached or the stream ends. A
 * single skip on the wrapped stream may return fewer bytes, and the bitmap decoder reads
 * BitmapDownloadTask's network stream through this wrapper.
 */
package com.dorlelia.bagon.activity.arm;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkipFullyInputStream extends FilterInputStream {

    public SkipFullyInputStream(final InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final long skip(final long n) throws IOException {

        long totalBytesSkipped = 0L;
        while (totalBytesSkipped < n) {
            long bytesSkipped = in.skip(n - totalBytesSkipped);
            // When skip makes no progress, reading one byte tells a stalled stream from end of
            // stream; at end the loop stops short of the requested count.
            if (bytesSkipped == 0L) {
                final int b = read();
                if (b < 0) {
                    break; // we reached EOF
                } else {
                    bytesSkipped = 1; // we read one byte
                }
            }
            totalBytesSkipped += bytesSkipped;
        }
        // The total is below the requested count only when end of stream came first.
        return totalBytesSkipped;
    }
}
