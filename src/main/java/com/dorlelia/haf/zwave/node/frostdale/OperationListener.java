/*
 * turns FDN1000 multilevel switch reports into OPER and LEVEL entries on the node's levelListener.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.ByteHandler;

import java.util.LinkedList;

final class OperationListener implements ByteHandler {
    final FDN1000 node;

    OperationListener(FDN1000 node) {
        this.node = node;
    }

    @Override
    public final void handleByte(byte level) {
        LinkedList properties = new LinkedList();
        // level 0 reports only OFF with no level entry, while any other level reports ON together
        // with the level.
        if(level == 0) {
            properties.add(new PropertyEntry(LevelMode.OPER, OnOffState.OFF));
            this.node.levelListener.dispatch(properties);
        } else {
            properties.add(new PropertyEntry(LevelMode.OPER, OnOffState.ON));
            // masking reads the byte as unsigned, so byte -1 becomes 255 and then shows as 256. A
            // device level of 37 shows as 38, so a shown 37 never comes from the device, and
            // LevelListener maps shown levels back down.
            int rawLevel = level & 255;
            int shownLevel = rawLevel;
            // device levels above 36 are shown one higher
            if(rawLevel > 36) {
                shownLevel = rawLevel + 1;
            }

            properties.add(new PropertyEntry(LevelMode.LEVEL, Integer.valueOf(shownLevel)));
            // levelListener is set only in setCallback, so reports must not arrive before it.
            this.node.levelListener.dispatch(properties);
        }

    }
}
