/*
 * Task callback for saving a stepped integer option, reached through
 * IntegerRangeSaveClickListener. Either outcome removes the overlay shown by the click.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class IntegerRangeSaveCallback extends Task {
    final IntegerRangeSaveClickListener listener;

    IntegerRangeSaveCallback(final IntegerRangeSaveClickListener listener, final TaskManager taskManager) {
        super(taskManager, null);
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
        final String logTag = this.listener.activity.logTag;
        this.listener.activity.getOverlayLayout().setVisibility(View.GONE);
        // The range screen closes only on success; on error it stays open after the message is
        // logged.
        this.listener.activity.finish();
    }

    @Override
    public final void onError(final String s) {
        Log.e(this.listener.activity.logTag, "requestConfigChange onError : " + s);
        this.listener.activity.getOverlayLayout().setVisibility(View.GONE);
    }
}
