/*
 * Apply callback owned by the binary switch trigger save listener. On error it logs the message
 * under the screen's log tag and hides the content layout.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SwitchApplyCallback extends Task {

    final BinarySwitchTriggerSaveListener owner;

    SwitchApplyCallback(BinarySwitchTriggerSaveListener owner, TaskManager tm) {
        super(tm, null);
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        final String TAG = owner.activity.logTag;
    }

    @Override
    public void onError(String error) {
        final String TAG = owner.activity.logTag;
        Log.e(TAG, "apply onError : " + error);
        owner.activity.contentLayout.setVisibility(View.GONE);
    }
}
