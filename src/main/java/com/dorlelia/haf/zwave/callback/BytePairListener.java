package com.dorlelia.haf.zwave.callback;

/**
 * Listener for byte pair events.
 */
public interface BytePairListener {

    /**
     * Called with the first and second byte of each pair.
     */
    public void onBytePair(byte first, byte second);
}
