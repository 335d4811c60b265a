/*
 * Callback interface taking two bytes and a byte array in one call.
 */
package com.dorlelia.haf.zwave.callback;

public interface ByteArrayHandler {

    public void handleByteArray(byte a, byte b, byte[] c);
    
}
