/*
 * Runnable that hides the activity's secondActionRow with GONE, so the row no longer takes any
 * layout space.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class DeviceProgressHideRunnable implements Runnable {
    final DeviceSettingActivity activity;

    DeviceProgressHideRunnable(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.secondActionRow.setVisibility(View.GONE);
    }
}
