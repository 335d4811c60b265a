package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.Frame;

/**
 * Listener for frame events.
 */
public interface FrameListener {

    /**
     * Called when a frame is notified.
     */
    public void onFrameNotified(Frame frame);
}
