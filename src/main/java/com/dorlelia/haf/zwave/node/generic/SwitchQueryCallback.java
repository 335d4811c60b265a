/*
 * Callback for a switch level set that, on success, schedules a DelayedSwitchQueryTask on its
 * Handler to read the level back 5000 ms later.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class SwitchQueryCallback extends Callback {
    final SwitchLevelSetter owner;

    SwitchQueryCallback(SwitchLevelSetter owner, Handler asyncHandler, String name) {
        super(asyncHandler, name, null);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        // Without a Handler nothing is scheduled, so no read-back follows the set.
        if (getHandler() != null) {
            getHandler().postDelayed(new DelayedSwitchQueryTask(this), 5000L);
        }
    }
}
