/*
 * Handles the reply to a Hue light probe for DeviceHueListActivity: an error is logged with its
 * text and hides the activity's overlay, while success leaves the overlay as it is.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class HueListProbeCallback extends Task
{
    final DeviceHueListActivity activity;

    HueListProbeCallback(DeviceHueListActivity activity,
            TaskManager taskManager)
    {
        super(taskManager, null);
        this.activity = activity;
    }

    @Override
    protected final void onComplete()
    {
        String str = this.activity.logTag;
    }

    @Override
    protected final void onError(String error)
    {
        Log.e(this.activity.logTag, "probeHueLights failed with error: " + error);
        
        this.activity.overlayLayout.setVisibility(View.GONE);
    }
}
