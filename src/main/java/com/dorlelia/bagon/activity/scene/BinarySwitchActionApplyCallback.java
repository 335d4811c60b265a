/*
 * Receives the outcome of sending a binary switch action from BinarySwitchActionSaveListener. On
 * error it logs the message under the activity's tag and hides the content layout that was shown
 * before sending.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

class BinarySwitchActionApplyCallback extends Task {

    final BinarySwitchActionSaveListener parent;

    BinarySwitchActionApplyCallback(final BinarySwitchActionSaveListener parent, TaskManager manager) {
        super(manager, null);
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        // Nothing to do here.
    }

    @Override
    public void onError(final String msg) {
        Log.e(this.parent.activity.logTag, "apply onError : " + msg);
        this.parent.activity.contentLayout.setVisibility(View.GONE);
    }
}
