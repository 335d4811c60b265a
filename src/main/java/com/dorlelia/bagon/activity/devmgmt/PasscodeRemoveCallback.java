/*
 * Task callback for removing one passcode entry from the delete screen. It keeps that entry's row
 * view, so a success hides only that row.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class PasscodeRemoveCallback extends Task {
    final View view;
    final DevicePasscodeListDeleteActivity activity;
    
    PasscodeRemoveCallback(
            DevicePasscodeListDeleteActivity activity, TaskManager taskManager, View view) {
        super(taskManager, null);
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onComplete() {
        // RESULT_OK is set on every success, so the starting screen hears of the change even if a
        // later removal fails or is cancelled.
        activity.setResult(Activity.RESULT_OK, activity.intent);
        view.setVisibility(View.GONE);
        activity.overlay.setVisibility(View.GONE);
        DevicePasscodeListDeleteActivity.showOverlayIfAllDeleted(activity);
    }

    @Override
    public void onCancel() {
        // Cancel and error both slide the items back and hide the overlay, which leaves the row in
        // place.
        activity.slideBackItems();
        activity.overlay.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        Log.e(activity.logTag, "removeUsercode error " + error);
        activity.slideBackItems();
        activity.overlay.setVisibility(View.GONE);
    }
}
