/*
 * Callback interface with three Frame-carrying methods: one adds a boolean flag and a byte, two
 * add a byte only.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.Frame;

public interface ByteFrameHandler {

    public void handleFlaggedFrame(boolean flag, byte b, Frame frame);
    
    public void handleByteFrame(byte value, Frame frame);
    
    public void handleByteFrameAlt(byte value, Frame frame);
}
