package com.dorlelia.haf.zwave.node;

/**
 * Power test state; level starts at 1, status and delay at 0.
 */
final class NodeState {

    final ZwaveControllerNode owner;
    byte status;
    byte level;
    short delay;

    NodeState(ZwaveControllerNode owner) {
        this.owner = owner;
        status = 0;
        level = (byte) 1;
        delay = 0;
    }

    /** Back to the state before any test: no node, level 1, no acknowledged frames. */
    void reset() {
        status = 0;
        level = (byte) 1;
        delay = 0;
    }
}
