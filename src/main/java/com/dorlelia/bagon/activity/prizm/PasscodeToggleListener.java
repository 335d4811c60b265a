/*
 * Click handler that opens the passcode reset screen only when InputPasscodeActivity reports a
 * Wi-Fi connection. Without one, it shows the message popup instead.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class PasscodeToggleListener implements View.OnClickListener
{
    final InputPasscodeActivity activity;
    
    PasscodeToggleListener(final InputPasscodeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        if (!InputPasscodeActivity.isWifiConnected(this.activity)) {
            InputPasscodeActivity.showMessagePopup(this.activity);
        }
        else {
            InputPasscodeActivity.openResetPasscode(this.activity);
        }
    }
}
