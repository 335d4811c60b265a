/*
 * Result callback for sending a colour action. Success does nothing. An error is logged under the
 * activity's tag and hides the root layout.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneMultiColorActionApplyCallback extends Task {
    final SceneMultiColorActionApplyListener owner;

    SceneMultiColorActionApplyCallback(SceneMultiColorActionApplyListener owner, TaskManager mgr) {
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
