/*
 * Byte-pair listener for level reports that builds the same OPER and LEVEL properties as
 * SwitchLevelListener from the first byte and dispatches them to the switch's levelListener; the
 * second byte is not read.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;

import java.util.LinkedList;

final class SwitchLevelReportListener implements ByteCommandListener {
    final GenericMultilevelSwitch switchDevice;

    SwitchLevelReportListener(GenericMultilevelSwitch switchDevice) {
        this.switchDevice = switchDevice;
    }

    @Override
    public final void onBytePairCommand(byte value, byte extra) {
        LinkedList<PropertyEntry<?>> properties = new LinkedList<PropertyEntry<?>>();
        // A zero value sends only OPER OFF, leaving out LEVEL, so listeners keep whatever level
        // they last had.
        if (value == 0) {
            properties.add(new PropertyEntry<OnOffState>(LevelMode.OPER, OnOffState.OFF));
            switchDevice.levelListener.dispatch(properties);
        } else {
            properties.add(new PropertyEntry<OnOffState>(LevelMode.OPER, OnOffState.ON));
            // The 0xFF mask makes the level unsigned, so 0x80 becomes 128 rather than -128.
            int level = value & 0xFF;
            // device levels above 36 are one step below the reported level
            if (level > 0x24) {
                // Worked cases: 36 stays 36, 37 becomes 38, and 99 becomes 100, which mirrors the
                // decrement in SwitchLevelSetter.
                level++;
            }
            properties.add(new PropertyEntry<Integer>(LevelMode.LEVEL, level));
            switchDevice.levelListener.dispatch(properties);
        }
    }
}
