/*
 * On a tap, shows the owner's progress overlay, restarts its timeout and then sends the switch
 * command, leaving the toggle box unchanged.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class LightingBinarySwitchClickListener implements View.OnClickListener {
	final LightingBinarySwitchView owner;

	LightingBinarySwitchClickListener(LightingBinarySwitchView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.overlay.setVisibility(View.VISIBLE);
		owner.restartTimeout();
		owner.sendSwitchCommand();
	}
}
