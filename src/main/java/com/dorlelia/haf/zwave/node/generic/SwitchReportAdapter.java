/*
 * Adapts basic set reports to the shared level handler by forwarding the first byte of each pair;
 * the second byte is not passed on.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.callback.ByteHandler;

final class SwitchReportAdapter implements ByteCommandListener {

    final MultilevelSwitchNode owner;
    private final ByteHandler listener;

    SwitchReportAdapter(final MultilevelSwitchNode arg, final ByteHandler handler) {
        this.owner = arg;
        this.listener = handler;
    }

    @Override
    public final void onBytePairCommand(byte command, byte value) {
        listener.handleByte(command);
    }

}
