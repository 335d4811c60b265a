/*
 * Scrolls the view by scrollStep and re-highlights the drop target under lastY, then reposts
 * itself 10 ms later, so it repeats until its callbacks are removed.
 */
package com.dorlelia.bagon.activity.shortcut;

final class AutoScrollRunnable implements Runnable {
    final ShortcutScrollView scrollView;

    AutoScrollRunnable(final ShortcutScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollBy(0, this.scrollView.scrollStep);
        this.scrollView.dragState.highlightTarget(this.scrollView.dragDropView.getChildAtY(this.scrollView.lastY));
        this.scrollView.postDelayed(this, 10L);
    }
}
