/*
 * Scrolls the view by its step and retargets the drag at the last touch Y, then reposts itself
 * after the delay, so it repeats until removed from the view.
 */
package com.dorlelia.bagon.activity.prizm;

final class AutoScrollRunnable implements Runnable {
	final DorleliaScrollView scrollView;
	
	AutoScrollRunnable(DorleliaScrollView scrollView) {
		this.scrollView = scrollView;
	}
	
	@Override
	public final void run() {
		scrollView.scrollBy(0, scrollView.scrollStep);
		scrollView.dragState.setDropTarget( scrollView.dragDropView.findChildAt(scrollView.lastY) );
		scrollView.postDelayed(this, scrollView.scrollDelay);
	}

}
