package com.dorlelia.haf.zwave.callback;

/**
 * Handler for events with byte pair set.
 */
public interface BytePairHandler {

    /**
     * Called with one axis byte and its value byte for each pair event.
     */
    public void handlePair(byte axis, byte value);

}
