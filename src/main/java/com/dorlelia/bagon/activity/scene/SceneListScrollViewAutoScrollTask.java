/*
 * Repeating auto-scroll step for dragging. Each run scrolls by scrollDelta, highlights the item
 * under lastRawY, and reposts itself after scrollDelay. It has no stop condition of its own.
 */
package com.dorlelia.bagon.activity.scene;

final class SceneListScrollViewAutoScrollTask implements Runnable {
    final SceneListScrollView view;

    SceneListScrollViewAutoScrollTask(SceneListScrollView view) {
        this.view = view;
    }

	@Override
	public final void run() {
		view.scrollBy(0, view.scrollDelta);
		view.dragHelper.highlightItem(view.dragView.childAtY(view.lastRawY));
		view.postDelayed(this, view.scrollDelay);
	}
}
