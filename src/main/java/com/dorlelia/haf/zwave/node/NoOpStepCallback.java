/*
 * A Callback whose success handler does nothing, used where a step's completion needs no
 * follow-up; it keeps a reference to its controller node.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class NoOpStepCallback extends Callback {
    final ZwaveControllerNode owner;

    NoOpStepCallback(final ZwaveControllerNode owner, final Handler handler, final String name) {
        super(handler, name, null);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
    }
}
