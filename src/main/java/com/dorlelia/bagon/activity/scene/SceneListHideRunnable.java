/*
 * Runs two steps in a fixed order, so the content layout is already gone when rebuildSceneList
 * starts.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Hides the content layout, then calls rebuildSceneList.
 */
final class SceneListHideRunnable implements Runnable {

	SceneListHideRunnable(final SceneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.contentLayout.setVisibility(View.GONE);
		activity.rebuildSceneList();
	}

	private final SceneListActivity activity;
}
