package com.dorlelia.bagon.activity.setting;

import android.app.Activity;

import com.dorlelia.bagon.service.TaskManager;

/**
 * Finishes the passcode screen either way; only success reports RESULT_OK to the caller.
 */
final class PasscodeChangeResultCallback extends com.dorlelia.bagon.service.Task {
    final PasscodeChangeActivity activity;

    PasscodeChangeResultCallback(PasscodeChangeActivity activity, TaskManager taskManager, Object target)
    {
        super(taskManager, target);
        this.activity = activity;
    }

    @Override
    public final void onComplete()
    {
        // the hub a screen took out of the list while its passcode was a reset one is back in it
        this.activity.cloudService.refresh();
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public final void onError(String message)
    {
        this.activity.finish();
    }
}
