/*
 * Turns one level byte from the device into property entries for the listener: zero gives only an
 * OFF state, any other value gives ON plus the level, read as unsigned and raised by one above 36.
 * MultilevelSwitchNode routes both of its report paths into this handler.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.ByteHandler;
import java.util.LinkedList;
import java.util.List;

final class LevelReportHandler implements ByteHandler {

    LevelReportHandler(final MultilevelSwitchNode arg, final IntListener callback) {
        this.owner = arg;
        this.listener = callback;
    }

    final MultilevelSwitchNode owner;
    private final IntListener listener;

    @Override
    public final void handleByte(byte value) {
        List<PropertyEntry> operConfig = new LinkedList<PropertyEntry>();
        if (value == 0) {
            operConfig.add(new PropertyEntry(LevelMode.OPER, OnOffState.OFF));
            listener.dispatch(operConfig);
        } else {
            operConfig.add(new PropertyEntry(LevelMode.OPER, OnOffState.ON));
            // Masking reads the byte as unsigned: (byte) 0x63 gives 99, then 100 after the shift;
            // without it, bytes from 0x80 up would be negative.
            int lv = value & 0xFF;
            // device levels above 36 are shifted up by one to restore the full level range
            if (lv > 36) {
                lv++;
            }
            operConfig.add(new PropertyEntry(LevelMode.LEVEL, lv));
            listener.dispatch(operConfig);
        }
    }
    
}
