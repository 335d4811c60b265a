package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class EnergyTileOptionTwoClickListener 
	implements View.OnClickListener 
{
	final EnergyTileSettingActivity activity;
	
	EnergyTileOptionTwoClickListener(EnergyTileSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Runs onStop2 first and updates the tile state afterwards, so the refresh sees the
		// stopped state.
		activity.selectWattMode();
		EnergyTileSettingActivity.updateApplyButton(activity);
	}	
}
