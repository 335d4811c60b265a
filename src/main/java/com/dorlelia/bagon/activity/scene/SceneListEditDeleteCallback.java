/*
 * Task callback for a delete request from the scene list editor. On success it sets the activity's
 * result to OK. On error it logs the message and hides the edit container.
 */
package com.dorlelia.bagon.activity.scene;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneListEditDeleteCallback extends Task {
    final SceneListEditActivity activity;

    SceneListEditDeleteCallback(SceneListEditActivity activity, TaskManager mgr) {
        super(mgr, null);
        this.activity = activity;
    }

    @Override
	public final void onComplete() {
		activity.setResult(Activity.RESULT_OK);
	}

    @Override
	public final void onError(String msg) {
		Log.e(activity.logTag, "delete onError : " + msg);
		activity.editContainer.setVisibility(View.GONE);
	}

}
