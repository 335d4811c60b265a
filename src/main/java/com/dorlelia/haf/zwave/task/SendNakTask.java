/*
 * Runnable that builds a new NAK ZwaveFrame and passes it to the FrameHandler's onFrameReceived.
 * An IOException is logged under the tag haf and not rethrown, so the caller never sees it.
 */
package com.dorlelia.haf.zwave.task;

import android.util.Log;

import com.dorlelia.haf.zwave.FrameHandler;
import com.dorlelia.haf.zwave.FrameType;
import com.dorlelia.haf.zwave.ZwaveFrame;

import java.io.IOException;

/**
 * Sends a NAK frame.
 * 
 */
public final class SendNakTask implements Runnable {

    private FrameHandler handler;

    public SendNakTask(FrameHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            handler.onFrameReceived(new ZwaveFrame(FrameType.NAK));
        } catch (IOException e) {
            Log.e("haf", "send ack frame", e);
        }
    }
}
