/*
 * Click handler that opens DeviceAssocActivity for the activity's current device, passing its id
 * as "device_id" and using request code 1004 so the returned result can be told apart.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class DeviceAssocClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceAssocClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final Intent intent = new Intent(activity, DeviceAssocActivity.class);
        intent.putExtra("device_id", activity.currentDevice.getId());
        activity.startActivityForResult(intent, 1004);
    }
}
