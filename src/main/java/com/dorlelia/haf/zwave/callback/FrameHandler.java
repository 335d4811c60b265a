package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.Frame;

/**
 * Receives a request frame that the listener answers itself (Z-Wave Plus info get).
 */
public interface FrameHandler {
    public void handleFrame(Frame frame);
}
