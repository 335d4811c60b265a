/*
 * Starts a passcode check when the confirm button is clicked: it marks the activity busy, arms a
 * 20-second timeout, shows progress and submits the passcode.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class PasscodeConfirmClickListener
        implements View.OnClickListener
{
    final PasscodeConfirmActivity activity;

    PasscodeConfirmClickListener(PasscodeConfirmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Clicks do nothing until a device is known and the button is enabled.
        if ((this.activity.device != null) && (this.activity.buttonEnabled))
        {
            this.activity.busy = true;
            // Message 100 fires after 20000 ms, 20 seconds, unless PasscodeConfirmCallback removes
            // it on a rejection.
            this.activity.timeoutHandler.sendEmptyMessageDelayed(100, 20000L);
            PasscodeConfirmActivity.showProgress(this.activity);
            PasscodeConfirmActivity.submitPasscode(this.activity);
        }
    }
}
