/*
 * Closes the scene add screen after a save. It hides the content, returns RESULT_OK with the
 * activity's intent, removes the activity from the session's listeners, which SceneAddSaveListener
 * added, and finishes it.
 */
package com.dorlelia.bagon.activity.scene;

import android.app.Activity;
import android.view.View;

class SceneAddFinishRunnable implements Runnable {

    final SceneAddActivity activity;

    SceneAddFinishRunnable(final SceneAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.contentLayout.setVisibility(View.INVISIBLE);
        this.activity.setResult(Activity.RESULT_OK, this.activity.intent);
        this.activity.session.removeListener(this.activity);
        this.activity.finish();
    }
}
