/*
 * Callback interface notified with a single byte value per event.
 */
package com.dorlelia.haf.zwave.callback;

public interface ByteEventListener {

    public void onByteEvent(byte value);
    
}
