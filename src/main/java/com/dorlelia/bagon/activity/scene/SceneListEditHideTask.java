package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Hides the edit container and then refreshes the screen through rebuildSceneLists.
 */
final class SceneListEditHideTask implements Runnable {
    final SceneListEditActivity activity;

    SceneListEditHideTask(SceneListEditActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void run() {
		// The container is hidden before rebuildSceneLists runs, so the refresh sees it gone.
		activity.editContainer.setVisibility(View.GONE);
		activity.rebuildSceneLists();
	}

}
