/*
 * Passes a click on a passcode item's delete control to the item view's listener as onDeleteClick.
 * Nothing happens while no listener is set.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class PasscodeItemDeleteClickListener implements View.OnClickListener {
    final DevicePasscodeItemDeleteView view;
    
    PasscodeItemDeleteClickListener(DevicePasscodeItemDeleteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.listener != null) {
            view.listener.onDeleteClick(view);
        }
    }
}
