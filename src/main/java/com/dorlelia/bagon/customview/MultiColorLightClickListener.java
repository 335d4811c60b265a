package com.dorlelia.bagon.customview;

import android.view.View;

/**
 * Passes the tapped view to preset, which picks the preset by view.
 */
final class MultiColorLightClickListener implements View.OnClickListener {
	final MultiColorLightView owner;

	MultiColorLightClickListener(MultiColorLightView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.clearColor(v);
	}
}
