/*
 * Receives the outcome of a passcode submitted by PasscodeConfirmClickListener and forwards it to
 * the activity's static handlers. A cancel marks the callback so a later error no longer reports a
 * rejection. An error also removes the pending timeout message so the timeout cannot fire after
 * the rejection.
 */
package com.dorlelia.bagon.activity.setting;

import android.util.Log;

import com.dorlelia.bagon.service.TaskManager;

final class PasscodeConfirmCallback extends com.dorlelia.bagon.service.Task {
    final PasscodeConfirmActivity activity;
    /**
     * Set once onCancel runs and never cleared, so every later onError call on this callback skips
     * the rejection steps.
     */
    private boolean cancelled = false;

    PasscodeConfirmCallback(PasscodeConfirmActivity activity, TaskManager taskManager, Object target)
    {
        super(taskManager, target);
        this.activity = activity;
    }

    @Override
    public final void onCancel()
    {
        // The error is shown before the flag is set.
        PasscodeConfirmActivity.onPasscodeError(this.activity);
        this.cancelled = true;
    }

    @Override
    public final void onComplete()
    {
        PasscodeConfirmActivity.onPasscodeAccepted(this.activity);
    }

    @Override
    public final void onError(String message)
    {
        Log.e(this.activity.logTag, "onError" + "  // " + message);
        // A rejection is reported only if the request was not cancelled and the activity has not
        // already marked the passcode as verified.
        if ((!this.cancelled) && (!this.activity.verified))
        {
            // Message 100 is the one the click listener scheduled; removing it stops the timeout
            // from also showing after this rejection.
            this.activity.timeoutHandler.removeMessages(100);
            PasscodeConfirmActivity.onPasscodeRejected(this.activity);
            // Clearing busy lets the activity treat the exchange as finished.
            this.activity.busy = false;
        }
    }
}
