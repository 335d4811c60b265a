package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Hides the edit container and then refreshes the screen through onStart2.
 */
final class SceneListEditHideTask implements Runnable {
    final SceneListEditActivity activity;

    SceneListEditHideTask(SceneListEditActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void run() {
		// The container is hidden before onStart2 runs, so the refresh sees it gone.
		activity.editContainer.setVisibility(View.GONE);
		activity.onStart2();
	}

}
