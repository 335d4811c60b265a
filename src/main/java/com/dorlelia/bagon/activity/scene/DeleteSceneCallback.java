/*
 * Task callback for a scene delete started from the detail activity. On error it logs the message
 * and hides the activity's overlayLayout.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class DeleteSceneCallback extends Task {
    DeleteSceneCallback(final SceneTriggerActionDetailActivity activity, TaskManager taskManager) {
        super(taskManager, null);
        this.activity = activity;
    }

    final SceneTriggerActionDetailActivity activity;

    @Override
    public void onComplete() {
        String tag = activity.logTag;
    }

    @Override
    public void onError(String message) {
        // This uses the same "delete onError" prefix as DeleteTriggerCallback, so the log alone
        // does not show which kind of delete failed.
        Log.e(activity.logTag, "delete onError : " + message);
        activity.overlayLayout.setVisibility(View.GONE);
    }
}
