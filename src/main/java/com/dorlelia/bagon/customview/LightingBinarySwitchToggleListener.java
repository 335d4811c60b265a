/*
 * On a tap, shows the progress overlay, restarts the timeout and flips the toggle box. Only after
 * the flip does it send the switch command.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class LightingBinarySwitchToggleListener implements View.OnClickListener {
	final LightingBinarySwitchView owner;

	LightingBinarySwitchToggleListener(LightingBinarySwitchView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.overlay.setVisibility(View.VISIBLE);
		owner.restartTimeout();
		owner.toggleBox.toggle();
		owner.sendSwitchCommand();
	}
}
