/*
 * Task callback for a config change request started by a ListSettingSaveClickListener, reaching
 * the activity through that owner. Both outcomes hide the overlay layout, but only success
 * finishes the activity. After an error the user stays on the screen and can try again.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;
import android.view.View;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class ConfigChangeCallback extends Task {
    final ListSettingSaveClickListener owner;
    
    ConfigChangeCallback(ListSettingSaveClickListener owner, TaskManager taskManager) {
        super(taskManager, null);
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        String logTag = owner.activity.logTag;
        owner.activity.getOverlayLayout().setVisibility(View.GONE);
        owner.activity.finish();
    }

    @Override
    public void onError(String error) {
        Log.e(owner.activity.logTag,
                "requestConfigChange onError : " + error);
        owner.activity.getOverlayLayout().setVisibility(View.GONE);
    }
}
