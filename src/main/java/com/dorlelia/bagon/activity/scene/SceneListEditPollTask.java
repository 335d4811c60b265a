package com.dorlelia.bagon.activity.scene;

/**
 * Runnable that reschedules itself until the activity's sceneManager is loaded, then calls rebuildSceneLists
 * once.
 */
final class SceneListEditPollTask implements Runnable {
    final SceneListEditActivity activity;

	SceneListEditPollTask(SceneListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// With no sceneManager, nothing runs and nothing is rescheduled, so polling stops.
		if (activity.sceneManager != null) {
			// Poll once a second until loading is done
			if (!activity.sceneManager.isLoaded()) {
				activity.getHandler().postDelayed(this, 1000L);
			} else {
				activity.rebuildSceneLists();
			}
		}
	}
}
