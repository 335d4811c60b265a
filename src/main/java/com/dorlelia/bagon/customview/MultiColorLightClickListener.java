package com.dorlelia.bagon.customview;

import android.view.View;

/**
 * Passes the tapped view to selectColor, which picks the colour by view.
 */
final class MultiColorLightClickListener implements View.OnClickListener {
	final MultiColorLightView owner;

	MultiColorLightClickListener(MultiColorLightView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.selectColor(v);
	}
}
