/*
 * Gives the cancel button on the upgrade confirm screen a pressed shade on touch down and restores
 * its normal shade on up or cancel.
 */
package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class UpgradeCancelTouchListener implements View.OnTouchListener {
	
	private final UpgradeConfirmActivity activity;
	
	
	
	protected UpgradeCancelTouchListener(UpgradeConfirmActivity activity) {
		this.activity = activity;
	}



	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundColor(Color.parseColor("#4b4b4b"));
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundColor(Color.parseColor("#4b4b4b"));
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundColor(Color.parseColor("#2c2d2d"));
		}
	// Returning false lets the click listener on the same view still receive the tap.
	return false;
	}
}
