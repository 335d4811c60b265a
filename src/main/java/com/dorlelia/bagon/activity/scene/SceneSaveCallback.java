/*
 * Receives the outcome of the scene create request that SceneAddSaveListener starts. On cancel it
 * logs and asks the activity to show re-authentication. On error it logs and hides the content
 * layout that the save listener made visible.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

/**
 * Logs the cancel as an auth requirement and passes it on to the activity's re-authentication
 * prompt.
 */
class SceneSaveCallback extends Task {

    final SceneAddSaveListener parent;

    SceneSaveCallback(final SceneAddSaveListener parent, TaskManager manager) {
        super(manager, null);
        this.parent = parent;
    }

    @Override
    public void onComplete() {
        // Nothing to do here.
    }

    @Override
    public void onCancel() {
        Log.e(this.parent.activity.logTag, "scene onAuthRequired");
        this.parent.activity.showReauth();
    }

    @Override
    public void onError(final String msg) {
        Log.e(this.parent.activity.logTag, "scene create onError: " + msg);
        this.parent.activity.contentLayout.setVisibility(View.GONE);
    }
}
