/*
 * Callback tied to a power-level query task. It overrides nothing, so success and failure keep
 * Callback's own behaviour.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class PowerLevelQueryCallback extends Callback {

    final PowerLevelQueryTask owner;

    PowerLevelQueryCallback(PowerLevelQueryTask owner, Handler handler, String tag) {
        super(handler, tag, null);
        this.owner = owner;
    }
}
