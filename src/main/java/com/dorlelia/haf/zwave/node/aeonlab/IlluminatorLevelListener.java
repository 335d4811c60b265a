/*
 * Turns a level byte reported by the illuminator into capability properties and dispatches them
 * through the illuminator's listener. A zero level gives a single OFF entry. Any other level gives
 * an ON entry followed by a LEVEL entry.
 */
package com.dorlelia.haf.zwave.node.aeonlab;

import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.ByteHandler;

import java.util.LinkedList;
import java.util.List;

final class IlluminatorLevelListener implements ByteHandler {
    final SmartIlluminator illuminator;

    IlluminatorLevelListener(SmartIlluminator illuminator) {
        this.illuminator = illuminator;
    }

    @Override
    public final void handleByte(byte level) {
        List<PropertyEntry> entries = new LinkedList<PropertyEntry>();
        if (level == 0) {
            entries.add(new PropertyEntry(LevelMode.OPER, OnOffState.OFF));
            illuminator.listener.dispatch(entries);
        } else {
            entries.add(new PropertyEntry(LevelMode.OPER, OnOffState.ON));
            // The byte is read as unsigned, so 0xff gives 255, not -1. Levels above 36 are raised
            // by one: 20 stays 20, 36 stays 36, 37 becomes 38 and 99 becomes 100.
            int dimmerB = (level & 0xff);
            if (dimmerB > 36) {
                dimmerB++;
            }
            entries.add(new PropertyEntry(LevelMode.LEVEL, dimmerB));
            illuminator.listener.dispatch(entries);
        }
    }
}
