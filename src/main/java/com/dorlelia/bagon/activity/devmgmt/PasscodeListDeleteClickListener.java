/*
 * Starts the passcode delete screen for the list's component and requests a result. That result
 * comes back to the list activity tagged with request code 2222.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class PasscodeListDeleteClickListener implements View.OnClickListener {
    final DevicePasscodeListActivity activity;
    
    PasscodeListDeleteClickListener(DevicePasscodeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, DevicePasscodeListDeleteActivity.class);
        intent.putExtra("component_id", activity.componentId);
        activity.startActivityForResult(intent, 2222);
    }
}
