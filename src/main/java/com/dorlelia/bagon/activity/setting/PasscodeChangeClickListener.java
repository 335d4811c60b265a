/*
 * Sends the typed passcode to the device when the confirm control is clicked, showing the bottom
 * bar while PasscodeChangeCallback waits for the outcome.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class PasscodeChangeClickListener implements View.OnClickListener {
    final PasscodeChangeActivity activity;

    PasscodeChangeClickListener(PasscodeChangeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Clicks are ignored while confirmEnabled is false.
        if (activity.confirmEnabled) {
            activity.bottomBar.setVisibility(View.VISIBLE);
            // The field text is sent as it is, with no trimming.
            activity.device.changePassword(activity.passcodeField.getText().toString(), new PasscodeChangeCallback(this, this.activity.serviceConnector, this.activity.device));
        }
    }
}
