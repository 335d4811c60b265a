package com.dorlelia.bagon.activity.scene;

/**
 * Checks the scene loader every second until it finishes, then calls rebuildSceneList. A null loader stops
 * the polling.
 */
final class SceneListPollRunnable implements Runnable {

	SceneListPollRunnable(final SceneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.sceneManager != null) {
			if (!activity.sceneManager.isLoaded()) {
				activity.getHandler().postDelayed(this, 1000);
			} else {
				activity.rebuildSceneList();
			}
		}
	}

	final SceneListActivity activity;
}
