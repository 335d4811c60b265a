/*
 * Declares a prepare step and an isReady check for implementers.
 */
package com.dorlelia.haf.zwave.node;

public interface NodeStateListener {
    void prepare();

    boolean isReady();
}
