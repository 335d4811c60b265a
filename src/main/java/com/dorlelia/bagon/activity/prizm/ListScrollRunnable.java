/*
 * Runnable that shows the scroll view's arrow and then calls its static updateItems with that same
 * view.
 */
package com.dorlelia.bagon.activity.prizm;

final class ListScrollRunnable implements Runnable {
	final DorleliaListScrollView scrollView;
	
	ListScrollRunnable(DorleliaListScrollView scrollView) {
		this.scrollView = scrollView;
	}
	
	@Override
	public final void run() {
		scrollView.showArrow();
		DorleliaListScrollView.updateItems(scrollView);
	}

}
