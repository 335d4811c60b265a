/*
 * Callback for the passcode change request sent by PasscodeChangeClickListener; it only reacts to
 * failure.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

import com.dorlelia.bagon.service.TaskManager;

final class PasscodeChangeCallback extends com.dorlelia.bagon.service.Task {
    final PasscodeChangeClickListener task;

    PasscodeChangeCallback(PasscodeChangeClickListener task, TaskManager taskManager, Object target)
    {
        // The task manager and target passed up here are the activity's service connector and
        // device.
        super(taskManager, target);
        this.task = task;
    }

    @Override
    public final void onComplete() {}

    @Override
    public final void onError(String message)
    {
        // Hides the bottom bar that the click listener showed before sending the request;
        // INVISIBLE keeps its layout space.
        this.task.activity.bottomBar.setVisibility(View.INVISIBLE);
    }
}
