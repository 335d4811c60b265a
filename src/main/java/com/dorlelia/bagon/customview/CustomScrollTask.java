/*
 * Auto-scroll loop that scrolls CustomScrollView by scrollStep, retargets the drag placeholder at
 * the view under lastY, then reposts itself every 10 ms until removed.
 */
package com.dorlelia.bagon.customview;

final class CustomScrollTask implements Runnable {

	final CustomScrollView view;

	CustomScrollTask(CustomScrollView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.scrollBy(0, this.view.scrollStep);
		this.view.dragHelper.updatePlaceholder(this.view.dragDropView.findViewAtY(this.view.lastY));
		this.view.postDelayed(this, 10);
	}
}
