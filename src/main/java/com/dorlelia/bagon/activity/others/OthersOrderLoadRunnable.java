/*
 * Loads the Others screen's components: it filters the device's components to the supported ones,
 * sorts them by the stored "OthersOrder" app setting and passes the result to the activity's
 * gallery update.
 */
package com.dorlelia.bagon.activity.others;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;

final class OthersOrderLoadRunnable implements Runnable
{
    final OthersActivity activity;

    OthersOrderLoadRunnable(final OthersActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<Component> targetComponents = DeviceHelper
            .filterSupportedDevices(activity.device.getComponents());
        String order = activity.device
            .getAppSetting("OthersOrder");
        OthersActivity.updateGallery(activity,
                DeviceHelper.sortByOrder(targetComponents, order));
    }
}
