/*
 * Opens the passcode list activity's sync popup when the attached view is clicked. The listener
 * keeps no state apart from the activity.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class PasscodeListRefreshClickListener implements View.OnClickListener {
    final DevicePasscodeListActivity activity;
    
    PasscodeListRefreshClickListener(DevicePasscodeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSyncPopup();
    }
}
