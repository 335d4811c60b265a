/*
 * Click handler that leaves editing mode when panelLayout is visible; when it is not visible the
 * click does nothing.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class HidePanelClickListener implements View.OnClickListener {
	final PoDeviceComponentSettingActivity activity;
	
	HidePanelClickListener(PoDeviceComponentSettingActivity activity) {
		super();
		
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(activity.panelLayout.getVisibility() == View.VISIBLE){
			activity.setEditingMode(false);
		}
	}
}
