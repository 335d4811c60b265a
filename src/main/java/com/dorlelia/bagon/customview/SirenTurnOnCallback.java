/*
 * Task callback for turning the siren on. Cancellation notifies the item's binding, if one is set.
 * An error is logged and schedules a refresh of the item.
 */
package com.dorlelia.bagon.customview;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SirenTurnOnCallback extends Task {
    SirenTurnOnCallback(SirenListItemView itemView, TaskManager taskManager, Object tag) {
        super(taskManager, tag);
        this.itemView = itemView;
    }

    @Override
    public final void onCancel() {
        String tag = itemView.TAG;
        // With a null binding, cancellation does nothing.
        if (itemView.binding != null) {
            itemView.binding.onComplete();
        }
    }

    @Override
    public final void onError(String msg) {
        // Scheduling a refresh lets the item re-read its state after the failed command.
        Log.e(itemView.TAG, "turnOn error : " + msg);
        itemView.scheduleRefresh();
    }

    final SirenListItemView itemView;
}
