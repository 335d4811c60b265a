/*
 * Converts the first byte of a Basic report into property entries for the IntListener: zero gives
 * a single OFF entry, anything else an ON entry plus a level entry.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.util.LinkedList;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;

final class BasicReportListener implements ByteCommandListener {

    final BasicEndpointHandler owner;
    final IntListener listener;

    BasicReportListener(BasicEndpointHandler outer, IntListener l) {
        owner = outer;
        listener = l;
    }

    @Override
    public final void onBytePairCommand(byte first, byte second) {
        // A fresh list is built for each report, and the second byte plays no part.
        LinkedList<PropertyEntry> state = new LinkedList<PropertyEntry>();

        if (first == 0) {
            state.add(new PropertyEntry(
                    LevelMode.OPER, OnOffState.OFF));
            listener.dispatch(state);
        } else {
            // levels above 99 are reported as 255
            int val = first & 0xff;
            // first is read unsigned, so 50 gives 50, 150 gives 255 and (byte) 0xFF gives 255.
            if (val > 99) val = 255;
            state.add(new PropertyEntry(
                    LevelMode.OPER, OnOffState.ON));
            state.add(new PropertyEntry(
                    LevelMode.LEVEL, val));
            listener.dispatch(state);
        }
    }
}
