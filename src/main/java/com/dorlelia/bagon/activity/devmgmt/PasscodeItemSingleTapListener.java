/*
 * Reports a click on a deletable passcode item to its listener as a single tap. A null listener
 * makes the click do nothing.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class PasscodeItemSingleTapListener implements View.OnClickListener {
    final DevicePasscodeItemDeleteView view;

    PasscodeItemSingleTapListener(DevicePasscodeItemDeleteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onSingleTap(view);
        }
    }
}
