/*
 * Task handed to a device refresh; it only logs the outcome under the activity's logTag, in both
 * cases at error level, and passes null as the Task's second argument.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class RefreshServiceCallback extends Task {
    final DeviceRefreshClickListener listener;

    RefreshServiceCallback(DeviceRefreshClickListener listener, TaskManager taskManager) {
        super(taskManager, null);
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        Log.e(listener.activity.logTag, "Success");
    }

    @Override
    public void onError(String error) {
        Log.e(listener.activity.logTag, "ERROR " + error);
    }
}
