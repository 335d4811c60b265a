/*
 * Passes a requested on/off state from the capability layer to the switch's meterCommand as a
 * binary switch set.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;

final class BinarySwitchModeListener extends StateListener {

    final GenericBinarySwitch owner;

    private BinarySwitchModeListener(final GenericBinarySwitch parent) {
        owner = parent;
    }

    // Package-visible constructor used by the owning switch.
    BinarySwitchModeListener(final GenericBinarySwitch parent, final byte marker) {
        // The marker is not read; this constructor only delegates to the private one.
        this(parent);
    }

    @Override
    public final void setState(final OnOffState mode) {
        // Any state other than ON is sent as off. Handler() binds to the calling thread's Looper,
        // so setState has to run on a thread that has one.
        owner.meterCommand.setBinarySwitch(mode == OnOffState.ON,
                new SwitchSetCallback(this, new Handler(), "set swtich"));
    }
}
