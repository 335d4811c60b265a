package com.dorlelia.bagon.activity.scene;

import android.view.View;

/**
 * Hides the content layout, then calls onStart2.
 */
final class SceneListHideRunnable implements Runnable {

	SceneListHideRunnable(final SceneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.contentLayout.setVisibility(View.GONE);
		activity.onStart2();
	}

	private final SceneListActivity activity;
}
