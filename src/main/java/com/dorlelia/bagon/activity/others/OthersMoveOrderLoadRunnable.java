/*
 * Loads the move screen's components: it keeps the device's supported components, orders them by
 * the saved "OthersOrder" app setting and hands the sorted list to the move activity's gallery
 * update.
 */
package com.dorlelia.bagon.activity.others;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;

final class OthersMoveOrderLoadRunnable implements Runnable
{
    final OthersMoveActivity activity;

    OthersMoveOrderLoadRunnable(final OthersMoveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<Component> targetComponents = DeviceHelper
            .filterSupportedDevices(activity.device.getComponents());
        String order = activity.device
            .getAppSetting("OthersOrder");
        OthersMoveActivity.updateGallery(activity,
                DeviceHelper.sortByOrder(targetComponents, order));
    }
}
