/*
 * Any tap on the bound view toggles the owner's colour panel; the tapped view itself is not used.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class MultiColorLightPowerListener implements View.OnClickListener {
	final MultiColorLightView owner;

	MultiColorLightPowerListener(MultiColorLightView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.toggleColorPanel();
	}
}
