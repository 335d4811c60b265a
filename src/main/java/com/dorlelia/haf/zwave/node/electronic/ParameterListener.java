/*
 * Receives a parameter number and its raw data bytes from the ABMHZv2's ParamCommand handler, to
 * which the ABMHZv2 constructor attaches it.
 */
package com.dorlelia.haf.zwave.node.electronic;

import com.dorlelia.haf.buffer.HexUtil;
import com.dorlelia.haf.zwave.callback.ByteArrayListener;

final class ParameterListener implements ByteArrayListener {

    final ABMHZv2 device;

    ParameterListener(ABMHZv2 abmhzv2) {
        this.device = abmhzv2;
    }

    @Override
    public final void onByteArray(byte param, byte data[]) {
        new StringBuilder("parameter (").append(param).append("):").append(HexUtil.toHex(data));
    }
}
