/*
 * Click listener that sends any click on its view to the passcode activity's onBackPressed, the
 * method the back key calls.
 */
package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class InputBackListener implements View.OnClickListener {
	final InputPasscodeActivity activity;
	
	InputBackListener(InputPasscodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
	
}
