/*
 * Click handler that flips editing mode: a visible panelLayout turns it off, a gone one turns it
 * on.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class TogglePanelClickListener implements View.OnClickListener {
	final PoDeviceComponentSettingActivity activity;
	
	TogglePanelClickListener(PoDeviceComponentSettingActivity activity) {
		super();
		
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// An INVISIBLE panel matches neither branch, so the click then does nothing.
		if (activity.panelLayout.getVisibility() == View.VISIBLE){
			activity.setEditingMode(false);
		} 
		else if (activity.panelLayout.getVisibility() == View.GONE) {
			activity.setEditingMode(true);
		}	
	}
}
