package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;
import com.dorlelia.haf.startup.Callback;

/**
 * Queries the switch state again five seconds after a level was set.
 */
final class DelayedLevelQueryCallback extends Callback {
    
    DelayedLevelQueryCallback(final SwitchLevelHandler arg, final Handler thread, final java.lang.String task) {
        super(thread, task, null);
        this.owner = arg;
    }

    final SwitchLevelHandler owner;

    @Override
    public final void onSuccess() {
        // Without a handler there is nowhere to post the delayed query, so it is skipped.
        if (getHandler() != null) {
            getHandler().postDelayed(new QueryAfterSetRunnable(this), 5000);
        }
    }

}
