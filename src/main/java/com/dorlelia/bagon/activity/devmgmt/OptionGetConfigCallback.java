/*
 * Task callback for reading the device configuration. On success it fills the options screen
 * through DeviceOptionActivity.populateOptions and then hides the loading overlay.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class OptionGetConfigCallback extends Task {
    final DeviceOptionActivity activity;

    OptionGetConfigCallback(final DeviceOptionActivity activity, final TaskManager taskManager) {
        super(taskManager, null);
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        final String logTag = this.activity.logTag;
        DeviceOptionActivity.populateOptions(this.activity);
        this.activity.getOverlayLayout().setVisibility(View.GONE);
    }

    @Override
    public final void onError(final String s) {
        // On failure it only logs and hides the overlay, so no options are populated.
        Log.e(this.activity.logTag, "requestGetConfig onError : " + s);
        this.activity.getOverlayLayout().setVisibility(View.GONE);
    }
}
