/*
 * Runnable that SwitchQueryCallback posts after a level set; it fetches the switch state again
 * through the setter's device, using a new Callback on the same Handler.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;

final class DelayedSwitchQueryTask implements Runnable {
    final SwitchQueryCallback callback;

    DelayedSwitchQueryTask(SwitchQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.owner.switchDevice.fetch(new Callback(callback.getHandler(), "query after set",
            null));
    }
}
