/*
 * Task callback for a direct option button change made by OptionChangeClickListener; each outcome
 * hides the overlay.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class OptionChangeCallback extends Task {
    final OptionChangeClickListener listener;

    OptionChangeCallback(final OptionChangeClickListener listener, final TaskManager taskManager) {
        super(taskManager, null);
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
        final String logTag = this.listener.activity.logTag;
        // Unlike the setting screens, success does not finish the activity, so the options list
        // stays shown.
        this.listener.activity.getOverlayLayout().setVisibility(View.GONE);
    }

    @Override
    public final void onError(final String s) {
        // Errors are logged under the activity's log tag before the overlay is removed.
        Log.e(this.listener.activity.logTag, "requestConfigChange onError : " + s);
        this.listener.activity.getOverlayLayout().setVisibility(View.GONE);
    }
}
