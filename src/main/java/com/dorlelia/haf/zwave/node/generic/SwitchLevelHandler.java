package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;
import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;

/**
 * Turns a requested on/off state and level into a multilevel switch set command.
 */
final class SwitchLevelHandler extends IntListener {

    final MultilevelSwitchNode owner;

    SwitchLevelHandler(final MultilevelSwitchNode arg) {
        this.owner = arg;
    }

    @Override
    public final void onSet(OnOffState mode, int level) {
        // Any mode other than OFF counts as on; when off the level is ignored and 0 is sent.
        boolean on = (mode != OnOffState.OFF);
        byte v = 0;
        if (on) {
            v = (byte)level;
        }
        // levels above 36 are shifted down by one so that the top level fits the device range
        if (v > 36) {
            v--;
        }
        // A fresh Handler is created per set; it is bound to the calling thread's Looper, so this
        // must run on a thread that has one.
        owner.setLevelCommand.setLevel(v, new DelayedLevelQueryCallback(this, new Handler(),
                "set switch"));
    }
    
}
