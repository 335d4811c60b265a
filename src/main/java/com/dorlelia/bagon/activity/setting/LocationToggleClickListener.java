package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class LocationToggleClickListener 
	implements View.OnClickListener 
{
	final LocationMapviewEditActivity activity;
	
	LocationToggleClickListener(LocationMapviewEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Toggles the box before refreshing, so onMyLocationClicked sees the new checked state.
		activity.myLocationCheckBox.toggle();
		activity.syncMyLocationCheck();
		activity.onMyLocationClicked();
	}	
}
