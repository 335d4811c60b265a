/*
 * Callback for a Basic Set sent by BasicLevelListener; on success it posts a QueryAfterSetTask on
 * the stored Handler 3000 ms later, so the endpoint state is read again.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class BasicSetCallback extends Callback {
    final BasicLevelListener listener;

    BasicSetCallback(BasicLevelListener basicLevelListener, Handler handler, String string) {
        super(handler, string, null);
        listener = basicLevelListener;
    }

    @Override
    public final void onSuccess() {
        Handler handler = getHandler();
        // Without a handler no re-query is scheduled, and success has no further effect.
        if (handler != null) {
            // Lets wait here for some time and then query state from device.
            handler.postDelayed(new QueryAfterSetTask(this), 3000);
        }
    }
}
