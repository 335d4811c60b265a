/*
 * Touch handler that leaves editing mode when the activity's dropdownPanel is visible.
 */
package com.dorlelia.bagon.portable;

import android.view.MotionEvent;
import android.view.View;

final class HidePanelTouchListener implements View.OnTouchListener {
	final PoDeviceComponentSettingActivity activity;
	
	HidePanelTouchListener(PoDeviceComponentSettingActivity activity) {
		super();
		
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(activity.dropdownPanel.getVisibility() == View.VISIBLE){
			activity.setEditingMode(false);
			// Returning true consumes the touch while the panel was open; false lets the view
			// handle it normally.
			return true;
		}
		
		return false;
	}
}
