/*
 * Callback interface taking Frame objects, raw byte arrays, or both together, with two extra
 * frame-only variants.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.Frame;

public interface FrameCallback {

    void onFrame(Frame frame);

    void onBytes(byte[] b);

    void onBytesFrame(byte[] b, Frame frame);
    
    void onFrameAlt(Frame frame);
    
    void onFrameOther(Frame frame);
    
}
