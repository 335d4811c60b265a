/*
 * Ignores taps while the overlay panel is visible, so a second tap sends nothing. Otherwise it
 * shows the panel, schedules its timeout, flips the blink toggle and then applies blink.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

final class MultiColorLightShowListener implements View.OnClickListener {
	final MultiColorLightView owner;

	MultiColorLightShowListener(MultiColorLightView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.overlayPanel.getVisibility() != View.VISIBLE) {
			owner.overlayPanel.setVisibility(View.VISIBLE);
			owner.scheduleTimeout();

			owner.ledBlinkToggle.toggle();

			owner.toggleBlink();
		}
	}
}
