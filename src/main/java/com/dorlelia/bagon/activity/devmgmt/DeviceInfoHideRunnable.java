/*
 * Runnable that hides the activity's firstActionRow with GONE, so the row also gives up its layout
 * space.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class DeviceInfoHideRunnable implements Runnable {
    final DeviceSettingActivity activity;

    DeviceInfoHideRunnable(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.firstActionRow.setVisibility(View.GONE);
    }
}
