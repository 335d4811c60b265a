package com.dorlelia.bagon.customview;

import android.view.View;

/**
 * Sends the tapped view to HueLightView.onBookmarkClick, which tells presets apart by view.
 */
final class HueLightBookmarkClickListener implements View.OnClickListener {
	final HueLightView owner;

	HueLightBookmarkClickListener(HueLightView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		HueLightView.onBookmarkClick(owner, v);
	}
}
