/*
 * Callback interface taking a flag with a byte, or three bytes plus data.
 */
package com.dorlelia.haf.zwave.callback;

public interface MultiByteHandler {

    public void handleFlag(boolean flag, byte b);
    
    public void handleMultiByte(byte first, byte second, byte third, byte[] data);
    
}
