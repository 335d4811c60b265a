/*
 * Task step that reads kWh and then W from each meter endpoint of the node in turn. execute takes
 * the first endpoint from a copy of the owner's list and runs a two-step TaskChain for it. That
 * chain's completion callback, a MeterFetchTask, carries the rest of the list and repeats the same
 * work until the list is empty. When the step finishes, it marks the meter side done and fires the
 * shared fetch reply only if the switch side is done too.
 */
package com.dorlelia.haf.zwave.node.zipato;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.SensorCommand;

import java.util.ArrayList;

final class MeterFetch extends TaskStep {
    MeterFetch(MicroModuleSwitchDouble owner, String id, Callback fetchCallback) {
        super(id);
        this.owner = owner;
        this.fetchCallback = fetchCallback;
    }

    @Override
    final public void execute(TaskChain chain, Callback callback) {
        // work on a copy, the fetch consumes the list
        ArrayList<SensorCommand> remainingEndpoints = new ArrayList<SensorCommand>(owner.meterEndpoints);
        if (remainingEndpoints.isEmpty()) {
            callback.finish();
        } else {
            SensorCommand endpoint = remainingEndpoints.remove(0);
            // The context array order matters: index 0 is this step's callback and index 1 the
            // remaining list, which is how MeterFetchTask reads them back.
            Callback next = new MeterFetchTask(owner, callback.getHandler(), "fetch meter", new Object[]{callback, remainingEndpoints});
            TaskChain ep = new TaskChain("Zipato Micro Module Switch Double fetch", next);
            ep.add(new PowerKwhFetch(owner, "power state - kWh", endpoint))
                    .add(new PowerWattsFetch(owner, "power state - W", endpoint))
                    .start();
        }
    }

    @Override
    final public boolean onFinished(TaskChain chain) {
        owner.meterDone = true;
        // Whichever of this step and SwitchBinaryFetch finishes second triggers the reply, and
        // fetch clears both flags before queuing them.
        if (owner.switchBinaryDone && owner.meterDone) {
            fetchCallback.finish();
        }
        return super.onFinished(chain);
    }

    @Override
    final public boolean canRetry(TaskChain chain, int progress) {
        // A retry request first reports the failure to the fetch reply, and then the base class
        // decides whether to retry.
        fetchCallback.fail(progress);
        return super.canRetry(chain, progress);
    }

    final MicroModuleSwitchDouble owner;
    final Callback fetchCallback;
}
