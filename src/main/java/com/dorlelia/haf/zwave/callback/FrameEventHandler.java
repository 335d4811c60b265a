package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.Frame;

/**
 * Handler for frame events.
 */
public interface FrameEventHandler {

    /**
     * Called once for each frame event.
     */
    void handleFrame(Frame frame);

}
