package com.dorlelia.bagon.activity.setting;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the delayed timeout message that PasscodeConfirmClickListener schedules when a passcode
 * is submitted.
 */
final class PasscodeConfirmHandler extends Handler {
    final PasscodeConfirmActivity activity;

    PasscodeConfirmHandler(PasscodeConfirmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            // Code 100 matches the message sent by the click listener; any other code is ignored.
            case 100:
                PasscodeConfirmActivity.showTimeout(activity);
                // Clears the busy flag so the activity no longer treats the submission as pending.
                activity.busy = false;
                return;
        }
    }
}
