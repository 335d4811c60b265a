/*
 * Runs through the task manager for the gas timer screen. Completion needs no action, and
 * cancellation asks the screen to refresh its remaining time. An error is logged under the
 * screen's tag, clears the timer and hides the remaining-time view.
 */
package com.dorlelia.bagon.activity.others;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.service.Task;

final class GasTimerRefreshTask extends Task {
    final GasTimerActivity activity;

    GasTimerRefreshTask (GasTimerActivity owner, TaskManager dispatcher) {
        super(dispatcher, null);
        this.activity = owner;
    }

    @Override
    protected void onComplete() {
        // nothing to do
    }

    @Override
    protected void onCancel() {
        activity.refreshRemainingTime();
    }

    @Override
    protected void onError(String error) {
        Log.e(activity.tag, "refresh remaining time error " + error);
        activity.clearTimer();
        activity.getRemainingView().setVisibility(View.GONE);
    }
}
