package com.dorlelia.bagon.customview;

import android.view.View;

/**
 * Calls toggleColorPanel, which shows or hides the colour panel.
 */
final class MultiColorLightSecondClickListener implements View.OnClickListener {
	final MultiColorLightView owner;

	MultiColorLightSecondClickListener(MultiColorLightView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.toggleColorPanel();
	}
}
