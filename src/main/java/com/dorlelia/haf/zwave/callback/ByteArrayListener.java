/*
 * Callback interface receiving one byte together with a byte array.
 */
package com.dorlelia.haf.zwave.callback;

public interface ByteArrayListener {

    public void onByteArray(byte a, byte[] b);
}
