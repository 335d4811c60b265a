/*
 * Callback interface receiving two bytes followed by a byte array.
 */
package com.dorlelia.haf.zwave.callback;

public interface ByteArrayReceiver {
    public void receiveByteArray(byte a, byte b, byte[] c);
}
