/*
 * Turns each byte-pair command into an on/off flag on the owning FGMS001, true whenever the first
 * byte is non-zero.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.zwave.callback.ByteCommandListener;

final class BinarySwitchListener implements ByteCommandListener {
    final FGMS001 owner;

    BinarySwitchListener(FGMS001 owner) {
        this.owner = owner;
    }

    @Override
    public final void onBytePairCommand(byte code, byte value) {
        owner.onFlag(code != 0);
    }
}
