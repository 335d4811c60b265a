/*
 * Turns a one-byte switch level from the device into OPER and LEVEL properties and dispatches them
 * to the switch's levelListener; the mapping reverses the decrement SwitchLevelSetter applies.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.ByteHandler;

import java.util.LinkedList;

final class SwitchLevelListener implements ByteHandler {
    final GenericMultilevelSwitch switchDevice;

    SwitchLevelListener(GenericMultilevelSwitch switchDevice) {
        this.switchDevice = switchDevice;
    }

    @Override
    public final void handleByte(byte value) {
        LinkedList<PropertyEntry<?>> properties = new LinkedList<PropertyEntry<?>>();
        // A zero byte dispatches only OPER OFF with no LEVEL entry, so listeners keep their
        // previous level.
        if (value == 0) {
            properties.add(new PropertyEntry<OnOffState>(LevelMode.OPER, OnOffState.OFF));
            switchDevice.levelListener.dispatch(properties);
        } else {
            properties.add(new PropertyEntry<OnOffState>(LevelMode.OPER, OnOffState.ON));
            // Masking with 0xFF reads the byte as unsigned 0 to 255, so -1 becomes 255 rather than
            // a negative level.
            int level = value & 0xFF;
            // device levels above 36 are one step below the reported level
            if (level > 0x24) {
                // Worked cases: 0x24 (36) stays 36, 0x25 (37) becomes 38, and 0x63 (99) becomes
                // 100.
                level++;
            }
            properties.add(new PropertyEntry<Integer>(LevelMode.LEVEL, level));
            switchDevice.levelListener.dispatch(properties);
        }
    }
}
