/*
 * Turns each multilevel switch status byte from the ABMHZv2 into properties dispatched on its
 * levelListener, the counterpart of the shift SwitchLevelListener applies.
 */
package com.dorlelia.haf.zwave.node.electronic;

import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.ByteHandler;

import java.util.LinkedList;
import java.util.List;

final class SwitchListener implements ByteHandler {

    final ABMHZv2 device;

    SwitchListener(ABMHZv2 abmhzv2) {
        this.device = abmhzv2;
    }

    @Override
    public final void handleByte(byte status) {
        List multiples = new LinkedList();
        // Status 0 dispatches OFF alone, with no level entry.
        if (status == 0){
            multiples.add(new PropertyEntry(LevelMode.OPER, OnOffState.OFF));
            this.device.levelListener.dispatch(multiples);
        }
        else{
            multiples.add(new PropertyEntry(LevelMode.OPER, OnOffState.ON));
            // Masking reads the byte as unsigned, so 0xFF gives 255 rather than -1; a report of 49
            // then dispatches level 50, while 36 stays 36.
            int level = status & 0xff;
            // reported levels above 36 are shifted up by one
            if (level > 36)
                level++;
            multiples.add(new PropertyEntry(LevelMode.LEVEL, level));
            this.device.levelListener.dispatch(multiples);
        }
    }
}
