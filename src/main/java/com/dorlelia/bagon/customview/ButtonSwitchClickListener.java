package com.dorlelia.bagon.customview;

import android.view.View;

/**
 * Order: show the progress container, start the timeout, toggle the checkbox locally, then send the press.
 */
final class ButtonSwitchClickListener implements View.OnClickListener {
	final ButtonSwitchView view;

	ButtonSwitchClickListener(ButtonSwitchView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.overlay.setVisibility(View.VISIBLE);
		ButtonSwitchView.scheduleTimeout(view);
		view.switchBox.toggle();
		ButtonSwitchView.sendPress(view);
	}
}
