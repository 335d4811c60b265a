package com.dorlelia.bagon.customview;

import android.view.View;

/**
 * Order: show the progress container, toggle the checkbox locally, then send the toggle command.
 */
final class ButtonSwitchClickListener implements View.OnClickListener {
	final ButtonSwitchView view;

	ButtonSwitchClickListener(ButtonSwitchView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.container.setVisibility(View.VISIBLE);
		ButtonSwitchView.showProgress(view);
		view.checkBox.toggle();
		ButtonSwitchView.sendToggle(view);
	}
};
