/*
 * Task callback for the UV trigger send started by ApplyTriggerClickListener. On error it logs the
 * message and hides the activity's rootLayout, which the listener made visible before sending.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class ApplyTriggerCallback extends Task {
    final ApplyTriggerClickListener owner;

    ApplyTriggerCallback(final ApplyTriggerClickListener owner, TaskManager taskManager) {
        super(taskManager, null);
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        String tag = owner.activity.logTag;
    }

    @Override
    public void onError(String message) {
        // The activity is reached through the owning listener, not held directly.
        Log.e(owner.activity.logTag, "apply onError : " + message);
        owner.activity.rootLayout.setVisibility(View.GONE);
    }
}
