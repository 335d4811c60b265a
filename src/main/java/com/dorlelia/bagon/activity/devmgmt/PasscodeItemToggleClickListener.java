/*
 * Toggles a passcode item's delete control on click. A shown control slides back; otherwise the
 * listener, if set, hears of a single tap and then the control slides out.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class PasscodeItemToggleClickListener implements View.OnClickListener {
    final DevicePasscodeItemDeleteView view;
    
    PasscodeItemToggleClickListener(DevicePasscodeItemDeleteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.deleteShown) {
            view.slideBackDelete();
        }
        else {
            if (view.listener != null) {
                view.listener.onSingleTap(view);
            }
            view.slideOutDelete();
        }
    }
}
