/*
 * Collapses the owner HueLightView by hiding its expand panel and then applying the collapsed
 * height, in that order.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class HueLightHideRunnable implements Runnable {
	final HueLightView owner;

	HueLightHideRunnable(HueLightView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.expandPanel.setVisibility(View.GONE);
		owner.applyCollapsedHeight();
	}
}
