/*
 * Task step that reads the on/off state of each switch endpoint, one after another. execute
 * queries the first endpoint from a copy of the owner's list and gives the request a
 * SwitchFetchTask that holds the step callback and the rest of the list. That task queries the
 * next endpoint on each success. Finishing sets the switch-side flag and, if the meter side is
 * also done, fires the shared reply.
 */
package com.dorlelia.haf.zwave.node.zipato;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;

import java.util.ArrayList;

final class SwitchBinaryFetch extends TaskStep {
    SwitchBinaryFetch(MicroModuleSwitchDouble owner, String id, Callback fetchCallback) {
        super(id);
        this.owner = owner;
        this.fetchCallback = fetchCallback;
    }

    @Override
    final public void execute(TaskChain chain, Callback callback) {
        // Copying keeps owner.switchEndpoints whole for later fetches, because the walk removes
        // entries from its list.
        ArrayList<BinarySwitchCommandClass> remainingEndpoints = new ArrayList<BinarySwitchCommandClass>(owner.switchEndpoints);
        if (remainingEndpoints.isEmpty()) {
            callback.finish();
        } else {
            BinarySwitchCommandClass endpoint = remainingEndpoints.remove(0);
            Callback next = new SwitchFetchTask(owner, callback.getHandler(), "fetch switch", new Object[]{callback, remainingEndpoints});
            endpoint.requestBinarySwitchGet(next);
        }
    }

    @Override
    final public boolean onFinished(TaskChain chain) {
        owner.switchBinaryDone = true;
        // The reply fires only after both flags are set. Fetching again resets the flags in
        // fetch.
        if (owner.switchBinaryDone && owner.meterDone) {
            fetchCallback.finish();
        }
        return super.onFinished(chain);
    }

    @Override
    final public boolean canRetry(TaskChain chain, int progress) {
        // A retry request first reports the failure to the fetch reply before the base class
        // decides.
        fetchCallback.fail(progress);
        return super.canRetry(chain, progress);
    }

    final MicroModuleSwitchDouble owner;
    final Callback fetchCallback;
}
