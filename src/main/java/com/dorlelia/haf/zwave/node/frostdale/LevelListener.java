/*
 * turns an on/off and level command for the FDN1000 dimmer into a multilevel switch set.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import android.os.Handler;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;

final class LevelListener extends IntListener {
    final FDN1000 node;

    private LevelListener(FDN1000 node) {
        this.node = node;
    }

    /**
     * the byte parameter only selects this constructor and is not used.
     */
    LevelListener(FDN1000 node, byte unused) {
        this(node);
    }

    @Override
    public final void onSet(OnOffState state, int level) {
        int deviceLevel;
        if(state == OnOffState.OFF) {
            // OFF always sends 0, whatever the level.
            deviceLevel = 0;
        } else {
            deviceLevel = (byte)level;
        }

        // the level is compared as a signed byte, so 37 and 50 are sent as 36 and 49. A level of
        // 128 or more wraps negative, for example 200 becomes -56, skips the adjustment and goes
        // out with its original bit pattern. This undoes OperationListener's shift: a device level
        // of 37 shows as 38, and 38 is sent back as 37.
        byte byteLevel = (byte)deviceLevel;
        deviceLevel = byteLevel;
        // shown levels above 36 are sent one lower
        if(byteLevel > 36) {
            deviceLevel = byteLevel - 1;
        }

        this.node.switchCommand.setLevel((byte)deviceLevel, new Callback(new Handler(), "set swtich", (Object[])null));
    }
}
