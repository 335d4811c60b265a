/*
 * On a tap, shows the control layout, restarts the hide timer and flips the power checkbox. It
 * then sends the power command.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class LightingDimmerToggleListener implements View.OnClickListener {
	final LightingDimmerSwitchView owner;

	LightingDimmerToggleListener(LightingDimmerSwitchView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.controlLayout.setVisibility(View.VISIBLE);
		owner.restartHideTimer();
		owner.powerCheckBox.toggle();
		owner.sendPowerCommand();
	}
}
