package com.dorlelia.haf.zwave;

import java.io.IOException;

/**
 * This interface represents an object that can handle incoming ZWave
 * frames.
 */
public interface FrameHandler {

    /**
     * Processes the given data frame.
     *
     * @param frame
     *            the data frame to process.
     * @throws IOException
     */
    void onFrameReceived(final ZwaveFrame frame) throws IOException;

    /**
     * Called when a frame has been sent.
     *
     * @param frame
     *            the frame that was sent
     */
    void onFrameSent(final ZwaveFrame frame);
}
