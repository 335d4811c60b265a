package com.dorlelia.bagon.activity.setting;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shades the confirm button on the upgrade screen while it is pressed and restores its normal
 * color on up or cancel. It returns false so the click still starts the upgrade.
 */
class UpgradeConfirmTouchListener implements View.OnTouchListener {
	
	private final UpgradeConfirmActivity activity;
	
	
	
	protected UpgradeConfirmTouchListener(UpgradeConfirmActivity activity) {
		this.activity = activity;
	}



	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundColor(Color.parseColor("#d49840"));
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundColor(Color.parseColor("#d49840"));
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundColor(Color.parseColor("#b08033"));
		}
	return false;
	}
}
