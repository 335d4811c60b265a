/*
 * Task step that asks the owning sensor's alarm handler to set the wake-up interval from the
 * owner's wakeInterval value, handing over the step's callback for that request to complete.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class BinarySensorReadTask extends TaskStep {

    BinarySensorReadTask(final GenericBinarySensor arg, final String task) {
        super(task);
        this.owner = arg;
    }

    final GenericBinarySensor owner;

    @Override
    public final void execute(TaskChain context, Callback callback) {
       
        if (owner.alarmHandler != null) {
            owner.alarmHandler.setWakeUpInterval(owner.wakeInterval, callback);
        } else {
            // With no alarm handler there is nothing to send, so the step finishes at once and
            // still completes.
            callback.finish();
        }
    }
    
    
}
