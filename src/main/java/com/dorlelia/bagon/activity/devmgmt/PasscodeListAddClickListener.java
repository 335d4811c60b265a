/*
 * Opens the passcode setting screen in add mode for the list's component, passing the component_id
 * and page_mode extras. No result is requested, unlike when the delete screen is opened.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class PasscodeListAddClickListener implements View.OnClickListener {
    final DevicePasscodeListActivity activity;
    
    PasscodeListAddClickListener(DevicePasscodeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, DevicePasscodeSettingActivity.class);
        intent.putExtra("component_id", activity.componentId);
        intent.putExtra("page_mode", "add");
        activity.startActivity(intent);
    }
}
