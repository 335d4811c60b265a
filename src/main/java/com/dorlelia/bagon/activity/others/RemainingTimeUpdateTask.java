/*
 * Through this task the remaining-time screen requests an update. Completion does nothing, and
 * cancellation asks the owner's activity to refresh its remaining time. An error is logged with
 * the activity's tag and hides the remaining-time view, without clearing any timer.
 */
package com.dorlelia.bagon.activity.others;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.service.Task;

final class RemainingTimeUpdateTask extends Task {
    final RemainingTimeScreen owner;

    RemainingTimeUpdateTask(RemainingTimeScreen owner, TaskManager dispatcher) {
        super(dispatcher, null);
        this.owner = owner;
    }

    @Override
    protected void onComplete() {
        // nothing to do
    }

    @Override
    protected void onCancel() {
        owner.activity.refreshRemainingTime();
    }

    @Override
    protected void onError(String error) {
        Log.e(owner.activity.tag, "request update remaining time error : " + error);
        owner.activity.getRemainingView().setVisibility(View.GONE);
    }
}
