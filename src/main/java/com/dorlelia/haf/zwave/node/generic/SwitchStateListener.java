/*
 * Notification report handler for SwitchEndpointHandler: it reads on/off from the second byte,
 * non-zero meaning on, and ignores the first.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.zwave.callback.BytePairHandler;

final class SwitchStateListener implements BytePairHandler {

    final SwitchEndpointHandler owner;

    SwitchStateListener(SwitchEndpointHandler outer) {
        owner = outer;
    }

    @Override
    public final void handlePair(byte eventState, byte parameter) {
        owner.listener.onFlag(parameter != 0x0);
    }
}
