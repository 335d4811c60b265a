/*
 * Second state query step: it requests the operating state report, but only when the node reports
 * that command class.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class QueryOperatingStateAction extends TaskStep {

    QueryOperatingStateAction(final ThermostatListener arg, final java.lang.String task) {
        super(task);
        this.owner = arg;
    }

    final ThermostatListener owner;

    @Override
    public final void execute(TaskChain chain, Callback callback) {
        if (owner.owner.operatingState != null) {
            owner.owner.operatingState.requestStateReport(callback);
        } else {
            // operatingState stays null for nodes without that command class, so the step finishes
            // at once.
            callback.finish();
        }
    }
    
}
