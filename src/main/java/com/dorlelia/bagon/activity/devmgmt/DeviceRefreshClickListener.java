/*
 * Click handler that shows the activity's overlay, schedules RefreshHideRunnable to hide it, and
 * asks the current device to refresh its state.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.device.ZWaveDevice;

final class DeviceRefreshClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    DeviceRefreshClickListener(DeviceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View button) {
        activity.getOverlayLayout().setVisibility(View.VISIBLE);
        // The overlay hides after 10000 ms (10 s) whatever the outcome, since
        // RefreshServiceCallback only logs; the next call requires currentDevice to be a
        // ZWaveDevice.
        activity.getHandler().postDelayed(new RefreshHideRunnable(this), 10000);
        ((ZWaveDevice) activity.currentDevice).refreshState(activity.currentDevice.getId(), new RefreshServiceCallback(this, activity.serviceConnector));
    }
}
