/*
 * Click handler that opens DeviceInfoActivity for the activity's current device under "device_id";
 * it uses plain startActivity, so unlike the association screen no result comes back.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class DeviceInfoClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceInfoClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View layout) {
        final Intent intent = new Intent(activity, DeviceInfoActivity.class);
        intent.putExtra("device_id", activity.currentDevice.getId());
        activity.startActivity(intent);
    }
}
