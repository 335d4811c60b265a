/*
 * Handles the reply to a Hue bridge probe for DeviceHueInclusionActivity: a failure is logged with
 * its error text under the activity's log tag, and success changes nothing here.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class HueInclusionProbeCallback extends Task
{
    final DeviceHueInclusionActivity activity;

    HueInclusionProbeCallback(DeviceHueInclusionActivity activity,
            TaskManager taskManager)
    {
        super(taskManager, null);
        this.activity = activity;
    }

    @Override
    protected final void onComplete()
    {
        String str = activity.logTag;
    }

    @Override
    protected final void onError(String error)
    {
        Log.e(this.activity.logTag, "probe hue bridge error : " + error);
    }
}
