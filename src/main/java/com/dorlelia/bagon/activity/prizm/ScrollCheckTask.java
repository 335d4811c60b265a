package com.dorlelia.bagon.activity.prizm;

/**
 * Fires the scroll view's callbacks when it is not touched and is
 * scrolled above the pull threshold.
 */
final class ScrollCheckTask implements Runnable {
    final DorleliaListScrollView scrollView;

    ScrollCheckTask(DorleliaListScrollView view) {
        this.scrollView = view;
    }

    @Override
    public final void run() {
        // Acts only when no finger is down and the scroll offset is still below the pull
        // threshold.
        if (!this.scrollView.touching && ((int) ((float) this.scrollView.getScrollY())) < this.scrollView.pullThreshold) {
            DorleliaListScrollView.startRefresh(this.scrollView);
            DorleliaListScrollView.scrollToThreshold(this.scrollView);
        }
    }
}
