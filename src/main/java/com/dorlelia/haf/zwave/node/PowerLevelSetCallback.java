/*
 * Callback for a power-level set task whose success handler does nothing.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class PowerLevelSetCallback extends Callback {

    final PowerLevelSetTask owner;

    PowerLevelSetCallback(PowerLevelSetTask owner, Handler handler, String tag) {
        super(handler, tag, null);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        // ignored
    }
}
