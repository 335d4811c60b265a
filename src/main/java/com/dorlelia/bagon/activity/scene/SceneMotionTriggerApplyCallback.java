/*
 * Result callback for sending a motion trigger. Success does nothing. An error is logged under the
 * activity's tag and hides the root layout shown during the send.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneMotionTriggerApplyCallback extends Task {
    final SceneMotionTriggerApplyListener owner;

    SceneMotionTriggerApplyCallback(SceneMotionTriggerApplyListener owner, TaskManager mgr) {
        super(mgr, null);
        this.owner = owner;
    }


	@Override
	public final void onComplete() {
	}

	@Override
	public final void onError(String msg) {
		Log.e(owner.activity.logTag, "apply onError : " + msg);
		owner.activity.rootLayout.setVisibility(View.GONE);
	}
}
