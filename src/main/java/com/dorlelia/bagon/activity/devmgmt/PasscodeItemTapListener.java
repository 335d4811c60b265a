/*
 * Forwards clicks on a plain passcode item view to its listener as a single tap, and skips the
 * call when no listener is set.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class PasscodeItemTapListener implements View.OnClickListener {
    final DevicePasscodeItemView view;

    PasscodeItemTapListener(DevicePasscodeItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onSingleTap(view);
        }
    }
}
