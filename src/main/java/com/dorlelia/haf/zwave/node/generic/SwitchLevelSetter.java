/*
 * Converts a requested on/off state and level into one byte, sends it through the multilevel
 * binding, and uses a SwitchQueryCallback to read the state back afterwards.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;

final class SwitchLevelSetter extends IntListener {
    final GenericMultilevelSwitch switchDevice;

    SwitchLevelSetter(GenericMultilevelSwitch switchDevice) {
        this.switchDevice = switchDevice;
    }

    @Override
    public final void onSet(OnOffState onOffState, int level) {
        byte byteValue;
        if (onOffState == OnOffState.OFF) {
            // OFF always sends 0 whatever level was passed; any other state sends the level cast
            // to a byte.
            byteValue = 0;
        } else {
            byteValue = (byte) level;
        }
        if (byteValue > 0x24) {
            // For example, level 100 is sent as 99 and level 36 as 36; the report listeners add
            // the step back.
            byteValue--;
        }
        // The new Handler binds to the calling thread's Looper, so onSet must run on a thread that
        // has one, and the delayed read-back is posted there.
        switchDevice.multilevel.setLevel(byteValue, new SwitchQueryCallback(this, new Handler(),
            "set swtich"));
    }
}
