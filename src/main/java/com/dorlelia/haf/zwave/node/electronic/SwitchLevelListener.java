/*
 * Sends a shade's on/off and level request to the ABMHZv2's multilevel switch handler: OFF sends 0
 * whatever the level, ON sends the level.
 */
package com.dorlelia.haf.zwave.node.electronic;

import android.os.Handler;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;

final class SwitchLevelListener extends IntListener {

    final ABMHZv2 device;

    SwitchLevelListener(ABMHZv2 abmhzv2) {
        this.device = abmhzv2;
    }

    @Override
    public final void onSet(OnOffState onoffstate, int level) {
        byte action;
        if (onoffstate == OnOffState.OFF)
            action = 0;
        else
            action = (byte) level;
        // levels above 36 are shifted down by one before sending
        if (action > 36)
            action--;
        // Example: level 50 sends 49 and 36 sends 36. new Handler() binds to the calling thread's
        // Looper, so onSet must run on a thread that has one.
        this.device.multiLevelSwitchCc.setLevel(action, new Callback(new Handler(), "set swtich", null));
    }
}
