/*
 * Callback that continues the switch-state walk. On each success it queries the next endpoint with
 * a fresh instance of itself, and it finishes the parent once the list is empty.
 */
package com.dorlelia.haf.zwave.node.zipato;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;

import java.util.ArrayList;

final class SwitchFetchTask extends Callback {
    SwitchFetchTask(MicroModuleSwitchDouble owner, Handler handler, String id, Object[] context) {
        super(handler, id, context);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        Callback parentCallback = (Callback) getArgument();
        // Context index 0 is the parent callback, and index 1 is the shrinking list shared by
        // every instance in the walk.
        ArrayList<BinarySwitchCommandClass> remainingEndpoints = (ArrayList<BinarySwitchCommandClass>) getArg(1);
        if (remainingEndpoints.isEmpty()) {
            parentCallback.finish();
        } else {
            BinarySwitchCommandClass endpoint = remainingEndpoints.remove(0);
            endpoint.requestBinarySwitchGet(new SwitchFetchTask(owner, parentCallback.getHandler(), "fetch switch", new Object[]{parentCallback, remainingEndpoints}));
        }
    }

    /**
     * A failure skips the remaining endpoints and passes the progress value to the parent.
     */
    @Override
    public final void onFailure(int progress) {
        ((Callback) getArgument()).fail(progress);
    }

    final MicroModuleSwitchDouble owner;
}
