/*
 * Registers the Hue light bound to a tapped list row. The row's tag must hold its DeviceInfo, the
 * overlay is shown while the request runs, and HueRegisterCallback hides it again on error.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.service.DeviceInfo;

final class HueItemClickListener implements View.OnClickListener
{
    final DeviceHueListActivity activity;

    HueItemClickListener(DeviceHueListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // With no device set the tap is ignored.
        if (activity.device != null)
        {
            activity.overlayLayout.setVisibility(View.VISIBLE);

            DeviceInfo deviceInfo = (DeviceInfo)view.getTag();
            activity.device.registerHueLight(deviceInfo,
                new HueRegisterCallback(this, activity.serviceConnector));
        }
    }
}
