/*
 * Task callback for a passcode add or edit started by PasscodeSaveClickListener, which showed
 * contentLayout just before sending the request.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;
import android.view.View;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class PasscodeSaveCallback extends Task {
    final PasscodeSaveClickListener owner;
    
    PasscodeSaveCallback(PasscodeSaveClickListener owner, TaskManager taskManager) {
        super(taskManager, null);
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // On success contentLayout stays visible, and the activity is finished only after a 2000
        // ms delay posted through the activity's handler.
        owner.activity.getHandler().postDelayed(new PasscodeSaveDelayedFinishRunnable(this), 2000L);
    }

    @Override
    public void onCancel() {
        // Cancel and error both hide contentLayout and leave the activity open, so the form can be
        // submitted again.
        owner.activity.contentLayout.setVisibility(View.GONE);
        owner.activity.contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        Log.e(owner.activity.logTag,
                "usercode add/edit error " + error);
        owner.activity.contentLayout.setVisibility(View.GONE);
    }
}
