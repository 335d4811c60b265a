package com.dorlelia.bagon.customview;

import android.view.View;

/**
 * Passes the tapped view to clearColor, which requests no colour.
 */
final class MultiColorLightClearClickListener implements View.OnClickListener {
	final MultiColorLightView owner;

	MultiColorLightClearClickListener(MultiColorLightView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.clearColor(v);
	}
}
