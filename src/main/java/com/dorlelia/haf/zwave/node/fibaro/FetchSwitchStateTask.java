/*
 * Chain step that asks the owning roller shutter's multilevel switch handler for a report, handing
 * it the step's callback; FGRM222.fetch, and through it onStart, runs it.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class FetchSwitchStateTask extends TaskStep {
    final FGRM222 owner;

    FetchSwitchStateTask(FGRM222 owner, String tag) {
        super(tag);
        this.owner = owner;
    }

    @Override
    public final void execute(TaskChain taskChain, Callback callback) {
        owner.multilevelSwitch.requestReport(callback);
    }
}
