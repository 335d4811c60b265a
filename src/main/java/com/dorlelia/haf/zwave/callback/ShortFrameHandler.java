/*
 * Callback interface for Frame deliveries: two methods add header bytes, one of them also a short,
 * and two pass the Frame alone.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.Frame;

public interface ShortFrameHandler {

    public void handleBytesFrame(byte length, byte idx, Frame frame);
    
    public void handleShortFrame(byte length, byte crc, short cc, Frame frame);
    
    public void onFrameEvent(Frame frame);
    
    public void onFrameNotice(Frame frame);
}
