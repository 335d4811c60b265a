/*
 * Handles the reply to registering a Hue light from HueItemClickListener: on error it logs the
 * message and hides the overlay that the click showed, and on success it leaves the overlay as it
 * is.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class HueRegisterCallback extends Task
{
    final HueItemClickListener listener;

    HueRegisterCallback(HueItemClickListener listener,
            TaskManager taskManager)
    {
        super(taskManager, null);
        this.listener = listener;
    }

    @Override
    protected final void onComplete()
    {
        String str = listener.activity.logTag;
    }

    @Override
    protected final void onError(String error)
    {
        Log.e(listener.activity.logTag, "register hue error : " + error);
        
        this.listener.activity.overlayLayout.setVisibility(View.GONE);
    }
}
