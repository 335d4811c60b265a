/*
 * Receives the result of a JSON request for the notifications screen. Either way the loading
 * layout is hidden. On success the JSON is passed to NotificationsActivity.showLogs; on error it
 * is only logged.
 */
package com.dorlelia.bagon;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.JsonPayloadRequest;
import com.dorlelia.bagon.service.TaskManager;

/**
 * Calls back display code.
 */
final class NotificationsDbCallback extends JsonPayloadRequest {

    final NotificationsActivity activity;

    /**
     * Constructor.
     *
     * @param todoActivity the Calling activity.
     */
    NotificationsDbCallback(NotificationsActivity todoActivity, TaskManager taskManager) {
        super(taskManager);
        this.activity = todoActivity;
    }

    @Override
    public final void onComplete() {
        // Loading is hidden before showLogs runs, so the list draws without the loading layout
        // over it.
        activity.loadingLayout.setVisibility(View.GONE);
        NotificationsActivity.showLogs(this.activity, getJson());
    }

    @Override
    public final void onError(String error) {
        // On error nothing is shown, and any logs already displayed stay as they were.
        Log.e(this.activity.logTag, "log Error :" + error);
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
