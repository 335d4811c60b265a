package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class SwitchSetCallback extends Callback {

    final BinarySwitchModeListener parent;

    SwitchSetCallback(BinarySwitchModeListener b, Handler h, String s) {
        super(h, s, null);
        parent = b;
    }

    /**
     * The result is ignored; switch state reaches listeners only through the separate status
     * reports.
     */
    @Override
    public final void onSuccess() {
        // Nothing to do once the switch command completes.
    }
}
