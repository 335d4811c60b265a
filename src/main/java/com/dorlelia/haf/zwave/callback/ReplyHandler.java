/*
 * Callback interface receiving a Frame, either alone or with a type byte.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.Frame;

public interface ReplyHandler {

    public void replyWithFrame (byte type, Frame frame);
    
    public void onFrameReply(Frame frame);
}
