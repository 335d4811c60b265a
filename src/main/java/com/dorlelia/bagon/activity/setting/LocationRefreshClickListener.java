package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class LocationRefreshClickListener
	implements View.OnClickListener 
{
	final LocationMapviewEditActivity activity;
	
	LocationRefreshClickListener(LocationMapviewEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Runs syncMyLocationCheck before onMyLocationClicked, in the same order the toggle listener uses.
		activity.syncMyLocationCheck();
		activity.onMyLocationClicked();		
	}
}
