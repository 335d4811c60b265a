package com.dorlelia.bagon.activity.prizm;

import android.os.Handler;
import android.os.Message;

final class ResetPasscodeHandler extends Handler {
    final ResetPasscodeActivity activity;

    ResetPasscodeHandler(ResetPasscodeActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage ( Message msg )
    {
        switch ( msg.what ) {
        // Only message code 100 is handled, and it triggers the timeout path. Any other code is
        // ignored.
        case 100:
            ResetPasscodeActivity.stopWaiting(activity);
            break;
        }
    }
}
