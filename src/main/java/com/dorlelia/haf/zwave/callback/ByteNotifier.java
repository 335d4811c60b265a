/*
 * Callback interface notified with a single byte per call.
 */
package com.dorlelia.haf.zwave.callback;

public interface ByteNotifier {

    public void notifyByte(byte b);

}
