/*
 * Callback interface that receives one byte value per call.
 */
package com.dorlelia.haf.zwave.callback;

public interface ByteHandler {

    public void handleByte(byte value);
}
