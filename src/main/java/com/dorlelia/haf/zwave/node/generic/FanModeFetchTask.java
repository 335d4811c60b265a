/*
 * First step of GenericThermostatNode.queryState: it asks the fan mode command for its supported
 * modes when the node has one, passing on the step's callback.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FanModeFetchTask extends TaskStep {

    FanModeFetchTask(final GenericThermostatNode arg, final String task) {
        super(task);
        this.owner = arg;
    }

    final GenericThermostatNode owner;

    @Override
    public final void execute(TaskChain context, Callback callback) {
        if (owner.fanModeControl != null) {
            owner.fanModeControl.requestSupportedModes(callback);
        } else {
            // fanModeControl is created only when the node reports the fan mode command class, so
            // it is null otherwise and the step finishes at once.
            callback.finish();
        }
    }
  
}
