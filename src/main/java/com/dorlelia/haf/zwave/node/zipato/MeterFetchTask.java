/*
 * Completion callback for one endpoint's kWh/W TaskChain. It starts the chain for the next meter
 * endpoint, or finishes the parent callback once none remain.
 */
package com.dorlelia.haf.zwave.node.zipato;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.command2.SensorCommand;

import java.util.ArrayList;

final class MeterFetchTask extends Callback {
    MeterFetchTask(MicroModuleSwitchDouble owner, Handler handler, String id, Object[] context) {
        super(handler, id, context);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        Callback parentCallback = (Callback) getArgument();
        // One list instance passes from callback to callback and loses one endpoint per step. With
        // three endpoints, MeterFetch removes the first, and the parent finishes on the third
        // success, when the list is empty.
        ArrayList<SensorCommand> remainingEndpoints = (ArrayList<SensorCommand>) getArg(1);
        if (remainingEndpoints.isEmpty()) {
            parentCallback.finish();
        } else {
            SensorCommand endpoint = remainingEndpoints.remove(0);
            Callback next = new MeterFetchTask(owner, parentCallback.getHandler(), "fetch meter", new Object[]{parentCallback, remainingEndpoints});
            TaskChain chain = new TaskChain("Zipato Micro Module Switch Double fetch", next);
            chain.add(new PowerKwhFetch(owner, "power state - kWh", endpoint))
                    .add(new PowerWattsFetch(owner, "power state - W", endpoint))
                    .start();
        }
    }

    /**
     * A failed chain ends the walk and passes the progress value to the parent, so later endpoints
     * are not queried.
     */
    @Override
    public final void onFailure(int progress) {
        ((Callback) getArgument()).fail(progress);
    }

    final MicroModuleSwitchDouble owner;
}
