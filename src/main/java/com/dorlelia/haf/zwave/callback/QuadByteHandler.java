/*
 * Callback interface receiving either two bytes or four bytes per call.
 */
package com.dorlelia.haf.zwave.callback;

public interface QuadByteHandler {

    public void handlePair(byte a, byte b);
    
    public void handleQuad(byte a, byte b, byte c, byte d); 
}
