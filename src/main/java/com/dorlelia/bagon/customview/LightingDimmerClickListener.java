/*
 * On a tap, shows the owner's control layout, restarts its hide timer and sends the power command,
 * leaving the power checkbox as it is.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class LightingDimmerClickListener implements View.OnClickListener {
	final LightingDimmerSwitchView owner;

	LightingDimmerClickListener(LightingDimmerSwitchView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.controlLayout.setVisibility(View.VISIBLE);
		owner.restartHideTimer();
		owner.sendPowerCommand();
	}
}
