/*
 * Completion callback for a switch set sent by BinarySwitchModeListener; on success it does
 * nothing further.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class SwitchSetCallback extends Callback {

    final BinarySwitchModeListener parent;

    SwitchSetCallback(BinarySwitchModeListener listener, Handler handler, String name) {
        super(handler, name, null);
        parent = listener;
    }

    @Override
    public final void onSuccess() {
        // Nothing to do once the switch command completes.
    }
}
