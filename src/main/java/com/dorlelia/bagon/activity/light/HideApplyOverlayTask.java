/*
 * Delayed runnable that hides the touch-blocking overlay on the bookmark screen, but only while
 * that screen is still resumed.
 */
package com.dorlelia.bagon.activity.light;

import android.view.View;

final class HideApplyOverlayTask implements Runnable {
	final BookmarkApplyListener parent;
	HideApplyOverlayTask(final BookmarkApplyListener aParent) {
		parent = aParent;
	}
	
	@Override public final void run() {
		if (parent.activity.isResumed == true) {
			parent.activity.getOverlayLayout().setVisibility(View.GONE);
		}
	}
}
