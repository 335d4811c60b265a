/*
 * Plays the shared slide-in animation on the second thermostat row when a touch starts, and leaves
 * the event unconsumed so its click still opens a screen.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.MotionEvent;
import android.view.View;

class ThermostatTileSecondTouchListener implements View.OnTouchListener {
			
	private final ThermostatTileSettingActivity activity;
	
	protected ThermostatTileSecondTouchListener(ThermostatTileSettingActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.startAnimation(activity.slideInAnimation);
		}
		return false;
	}
}
