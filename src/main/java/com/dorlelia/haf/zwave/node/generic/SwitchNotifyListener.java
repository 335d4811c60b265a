/*
 * Basic report handler for SwitchEndpointHandler: any non-zero first byte, such as 0x01 or 0xFF,
 * means on, and the second byte is ignored.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.zwave.callback.ByteCommandListener;

final class SwitchNotifyListener implements ByteCommandListener {

    final SwitchEndpointHandler owner;

    SwitchNotifyListener(SwitchEndpointHandler outer) {
        owner = outer;
    }

    @Override
    public final void onBytePairCommand(byte eventState, byte parameter) {
        owner.listener.onFlag(eventState != 0x0);
    }
}
